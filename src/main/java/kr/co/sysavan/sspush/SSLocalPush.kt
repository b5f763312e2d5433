/*
 * Shows a local notification when a scheduled alarm broadcast arrives, using a notification record
 * kept as JSON in private shared preferences under its id as a decimal string. The alarm intent's
 * action carries that id. The receiver looks up and parses the record, maps it to push display
 * info, shows it, then deletes the record. cancelAlarm rebuilds the matching broadcast
 * PendingIntent to cancel the alarm and also deletes the record.
 */
package kr.co.sysavan.sspush

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.edit
import androidx.core.content.getSystemService
import app.push.PushExtInfo
import app.push.ScheduledNotification
import app.push.SSPushMsgHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.Logger as TaggedLogger
import kr.co.sysavan.sscore.SSAppHolder
import org.json.JSONObject
import java.io.File

class SSLocalPush : BroadcastReceiver() {
    companion object Store {
        val prefs by lazy {
            SSAppHolder.sharedApplication.getSharedPreferences(
                "localpushdb", Context.MODE_PRIVATE
            )
        }

        @get:JvmName("logger")
        private val logger by lazy { TaggedLogger.create {} }

        fun getLogger() = logger

        fun removeItem(notificationId: Int) = prefs.edit {
            remove(notificationId.toString())
        }

        /**
         * Returns null when no record exists; a record that fails to parse is logged and deleted,
         * so later lookups for that id also return null.
         */
        fun getItem(notificationId: Int): ScheduledNotification? {
            val prefItem =
                prefs.getString(notificationId.toString(), null) ?: return null
            return prefItem.runCatching {
                ScheduledNotification.ScheduledNotificationParser.fromJson(JSONObject(this))
            }.onFailure {
                logger.error("getFromDb parsing error", null)
                removeItem(notificationId)
            }.getOrNull()
        }

        fun cancelAlarm(notificationId: Int) {
            val app = SSAppHolder.sharedApplication
            // Without a stored record nothing is cancelled, and the alarm is left in place.
            getItem(notificationId) ?: return
            val intent = Intent(app, SSLocalPush::class.java)
            // PendingIntent matching compares component, action and request code, so the id must
            // be used for both the action and the request code here.
            intent.action = notificationId.toString()
            // FLAG_IMMUTABLE only exists from API 23, so older devices pass no flags.
            val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }
            val pendingIntent =
                PendingIntent.getBroadcast(app, notificationId, intent, flags)
            val am =
                app.getSystemService<AlarmManager>()!!
            am.cancel(pendingIntent)
            removeItem(notificationId)
        }

        fun buildNotification(item: ScheduledNotification): PushExtInfo {
            // mask 1456: empty campaign, plan id, language, method and linked popup prefix
            return PushExtInfo(
                // a path containing "/" is turned into a file URI
                /* imageUrl = */ if (item.pictureUri.isBlank()) "" else if (item.pictureUri.contains(
                        "/"
                    )
                ) File(item.pictureUri).toURI().toString()
                else item.pictureUri,
                /* title = */ item.title,
                /* message = */ item.message,
                "",
                1456
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // goAsync keeps the broadcast alive after onReceive returns until finish is called below.
        val pendingResult = goAsync()
        SSAppHolder.appScope.launch {
            try {
                val action = intent?.action ?: throw Exception("intent.action is null")
                // A non-numeric action throws here and is logged by the catch block.
                val pushId = action.toInt()
                val item = Store.getItem(pushId) ?: throw Exception("onReceive item = null")
                Store.getLogger().debug("onReceive ${item.toJson()}")
                val notificationInfo = Store.buildNotification(item)

                val bundle = Bundle()
                bundle.putString(
                    "localpushinfo", item.toJson().toString()
                )
                SSPushMsgHandler.buildAndShowNotification(
                    notificationInfo,
                    item.notificationId,
                    bundle
                )
                // The record is deleted only after the notification is shown, so a failure before
                // this point leaves it stored.
                Store.removeItem(pushId)
            } catch (e: Exception) {
                Store.getLogger().error("", e)
            }
            // finish runs after the try block whether or not it succeeded.
            withContext(Dispatchers.Main) {
                runCatching { pendingResult.finish() }.onFailure {
                    Store.getLogger().error("???", it)
                }
            }

        }
    }
}
