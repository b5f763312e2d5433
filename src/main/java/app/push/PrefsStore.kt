/*
 * Wraps one private SharedPreferences file in typed getters and change-only setters, all
 * serialized on the PrefsStore object's monitor. Each setter first reads the current value and
 * writes through an asynchronous apply only if it differs, returning whether a write happened.
 * Pref binds a key to a KClass and sends get and set to the matching typed call, and the object
 * lists the keys used for push settings.
 */
package app.push

import android.content.Context
import androidx.core.content.edit
import kr.co.sysavan.sscore.SSAppHolder
import kotlin.reflect.KClass

object PrefsStore {

	/**
	 * Opened on first access, so the shared application must already be set by then.
	 */
	private val prefs = lazy { SSAppHolder.sharedApplication.getSharedPreferences("kr.co.sysavan.sspush", Context.MODE_PRIVATE) }
	fun getPrefs() = prefs.value

	@Synchronized
	fun getString(key: String) : String {
		// A missing key comes back as an empty string.
		return getPrefs().getString(key, "") ?: ""
	}

	@Synchronized
	fun setString(key: String, value: String) : Boolean {
		// The fallback is value with a NOT prefix, which can never equal value, so a missing key
		// always counts as a change; e.g. setting "abc" on a fresh store reads "NOTabc", writes
		// and returns true.
		if( getPrefs().getString(key, "NOT$value") != value ) {
			getPrefs().edit {
				putString(key, value)
			}
			return true
		}
		return false
	}

	@Synchronized
	fun getBoolean(key: String, default: Boolean) : Boolean {
		return getPrefs().getBoolean(key, default)
	}

	@Synchronized
	fun getFloat(key: String, default: Float) : Float {
		return getPrefs().getFloat(key, default)
	}

	@Synchronized
	fun getLong(default: Long, key: String) : Long {
		return getPrefs().getLong(key, default)
	}

	@Synchronized
	fun setBoolean(key: String, value: Boolean) : Boolean {
		if( getPrefs().getBoolean(key, !value) != value) {
			getPrefs().edit {
				putBoolean(key, value)
			}
			return true
		}
		return false
	}

	@Synchronized
	fun setInt(value: Int, key: String) : Boolean {
		// value+1 is the fallback so a missing key never matches; at Int.MAX_VALUE it wraps to
		// Int.MIN_VALUE, which still differs.
		if( getPrefs().getInt(key, value+1) != value) {
			getPrefs().edit {
				putInt(key, value)
			}
			return true
		}
		return false
	}

	@Synchronized
	fun setLong(value: Long, key: String) : Boolean {
		if( getPrefs().getLong(key, value+1) != value) {
			getPrefs().edit {
				putLong(key, value)
			}
			return true
		}
		return false
	}

	class Pref<T: Any>(val key: String, val type: KClass<T>) {
		fun get(default: T) : T {
			// String and Int lock the same PrefsStore monitor inline; any other type throws, and
			// the unchecked cast to T relies on type matching the default's class.
			return when(type) {
				String::class -> synchronized(PrefsStore) { getPrefs().getString(key, default as String) ?: default }
				Int::class -> synchronized(PrefsStore) { getPrefs().getInt(key, default as Int) }
				Boolean::class -> getBoolean(key, default as Boolean)
				Float::class -> getFloat(key, default as Float)
				Long::class -> getLong(default as Long, key)
				else -> throw UnsupportedOperationException("Not yet implemented")
			} as T
		}
		fun set(value: T) : Boolean {
			return when(type) {
				String::class -> setString(key, value as String)
				Int::class ->  setInt(value as Int, key)
				Boolean::class ->  setBoolean(key, value as Boolean)
				Float::class -> {
					val floatValue = value as Float
					synchronized(PrefsStore) {
						if (getPrefs().getFloat(key, floatValue+1f) != (floatValue) ) {
							getPrefs().edit {
								putFloat(key, floatValue )
							}
							return true
						}
					}
					return false
				}
				Long::class -> setLong(value as Long, key)
				else -> throw UnsupportedOperationException("Not yet implemented")
			}
		}
	}

	val pushEnabled = Pref<Boolean>("push_enabled", Boolean::class)
	val paidUser = Pref<Boolean>("paid_user", Boolean::class)
	val campaignId = Pref<String>("campaign_id_int", String::class )
	val lastSyncTime = Pref("last_sync_time", Long::class)
	val lastFullSyncTime = Pref("last_full_sync_time", Long::class)
	val adAllowed = Pref<Boolean>("is_ad_allowed", Boolean::class)
	val adAllowedConfirmTimestamp = Pref("ad_allowed_confirm_timestamp", Long::class)
	val pinkfongUserId = Pref("pinkfong_user_id", Long::class)
	val membershipRgToken = Pref("membership_rg_token", String::class)
}
