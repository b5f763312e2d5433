/*
 * Collects device, locale, app and push-preference data into a registration body and serializes it
 * to JSON. buildRegisterBody reads stored values from PrefsStore and the live notification
 * permission state, so each call reflects the current settings. toJson then maps every field to
 * its wire key.
 */
package app.push

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import appinfo.packageInfo
import app.ads.util.LocaleInfo
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.ThrottledRunner
import kr.co.sysavan.sscore.UdidManager
import kr.co.sysavan.sspush.SSPush
import org.json.JSONObject
import java.util.TimeZone


internal object PushRegistrar {

	data class RegisterEndpointBody(
		val cmsId: String,
		val method: String,
		val language: String,
		val country: String,
		val timezone: Int,
		val token: String,
		val deviceId: String,
		val appVersion: String,
		val deviceModel: String,
		val osVersion: String,
		val packageName: String,
		val sdkVersion: Int = 2,
		val isAdAllowed: Boolean,
		val isTester: Boolean,
		val isPaidUser: Boolean,
		val status: String,
		val pUserId: Long,
		val updateSessionTime: Boolean,
		val rgToken: String,
	) {
		/**
		 * Wire keys differ from property names, e.g. packageName goes out as bundle_or_pkg and
		 * isPaidUser as ss_paid.
		 */
		fun toJson( ): JSONObject {
			JSONObject().run {
				put("cmsid", cmsId)
				put("method", method)
				put("language", language)
				put("country", country)
				put("timezone", timezone)
				put("token", token )
				put("device_id", deviceId )
				put("app_ver", appVersion )
				put("device_model", deviceModel )
				put("os_ver", osVersion )
				put("bundle_or_pkg", packageName )
				put("sdk_ver", sdkVersion )
				put("is_ad_allowed", isAdAllowed )
				put("is_tester", isTester )
				put("ss_paid", isPaidUser)
				put("status", status)
				put("puser_id", pUserId)
				put("update_session_time", updateSessionTime)
				put("rg_token", rgToken)
				return this
			}
		}
	}//END of RegisterEndpointBody

	suspend fun buildRegisterBody(
		method: String,
		token: String,
		updateSessionTime: Boolean
	): RegisterEndpointBody {
		// timezone is the raw offset in seconds without daylight saving, e.g. UTC+9 gives 32400000
		// ms / 1000 = 32400; a user id never stored defaults to 0.
		return RegisterEndpointBody(
			cmsId = SSCore.cmsId,
			method = method,
			language = LocaleInfo.getLanguage(),
			country = LocaleInfo.getCountry(),
			timezone = TimeZone.getDefault().rawOffset / 1000,
			token = token,
			deviceId = UdidManager.fetchUdid(),
			appVersion = SSAppHolder.sharedApplication.packageInfo.versionName ?: "",
			deviceModel = Build.MODEL,
			osVersion = Build.VERSION.RELEASE,
			packageName = SSAppHolder.sharedApplication.packageName,
			isAdAllowed = SSPush.shouldShowAdPopup(),
			isTester = SSPush.config.isTester,
			isPaidUser = SSPush.config.run {
				// Read from the stored flag, false when never set.
				PrefsStore.paidUser.get(false)
			},
			status = when {
				// Any state where notifications count as enabled reports ok.
				!isNotificationEnabled(SSAppHolder.sharedApplication) -> "perm_not_granted"
				else -> "ok"
			},
			pUserId = PrefsStore.pinkfongUserId.get(0),
			updateSessionTime = updateSessionTime,
			rgToken = PrefsStore.membershipRgToken.get("")
		)
	}

	/**
	 * On Android O and later only a default channel switched off counts as disabled.
	 */
	private fun isNotificationEnabled(context: Context): Boolean {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val channelId = context.getString(R.string.sspush_default_notification_channel_id)
			val channel = ContextCompat.getSystemService(SSAppHolder.sharedApplication, NotificationManager::class.java)
				?.getNotificationChannel(channelId)
			// A channel not yet created counts as enabled.
			!(channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE)
		} else {
			// Below O the app-wide notification switch decides.
			NotificationManagerCompat.from(context).areNotificationsEnabled()
		}
	}

	/**
	 * Created once with this object and tied to the application coroutine scope.
	 */
	val endpoint = ThrottledRunner(SSAppHolder.appScope)
}//END of object
