/*
 * Decides whether a push message may be shown and, if so, builds and posts its notification.
 * buildAndShowNotification first checks the push-enabled preference. It then drops a campaign id
 * equal to the last one stored. For campaigns with a positive max show count, it calls
 * checkUnderMaxShowCountCondition, which counts the id across the shared history of projects and
 * appends it to this project's history. It then builds a notification whose tap starts the app's
 * launch intent followed by SSPushNotificationClickedActivity, swaps in a downloaded picture when
 * one loads, and hands the result to notifyPushContinuation.
 */
package app.push

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import appinfo.launchIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kr.co.sysavan.sscore.AppPropertyStore
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSInterProcessDataProvider
import kr.co.sysavan.sspush.SSPush
import kr.co.sysavan.sspush.SSPushNotificationClickedActivity
import kr.co.sysavan.ssgamelib.R
import org.json.JSONArray
import org.json.JSONObject

object SSPushMsgHandler {

    suspend fun checkUnderMaxShowCountCondition(info: PushExtInfo): Boolean {
        // A non-positive limit is treated as Int.MAX_VALUE, so it is effectively unlimited.
        val maxShowCount = if (info.maxShowCount <= 0) Int.MAX_VALUE else info.maxShowCount

        // Comparisons ignore case because both the new id and the stored entries are lowercased;
        // only the new id is trimmed, so " Promo1 " becomes "promo1".
        val newCampaignId = info.campaignId.lowercase().trim()

        val dataKey = "sspush_history_log"
        val veryCampaignIdHistoryStored = JSONArray(SSInterProcessDataProvider.getStringForProject(dataKey, "[]"))
        val veryCampaignIdHistory = mutableListOf<String>() // <campaign_id>
        // The cast throws if any stored element is not a String. The trimming further down keeps
        // this project's array at no more than 20 entries.
        Array(veryCampaignIdHistoryStored.length()) { veryCampaignIdHistoryStored.get(it) as String }
            .map { it.lowercase() }
            .forEach { campaignIdStored ->
                val alreadyShown = newCampaignId == campaignIdStored
                // This return is non-local: it leaves checkUnderMaxShowCountCondition itself, so
                // an id already in this project's history is rejected and the history is not
                // rewritten.
                if (alreadyShown) return false
                veryCampaignIdHistory.add(campaignIdStored)
            }

        var isUnderMaxShowCount = true
        var newCampaignIdCount = 0
        // coroutineScope suspends until the launched collector ends, so both variables are settled
        // before the history is updated below.
        coroutineScope {
            launch {
                // history of every project sharing the data key
                SSInterProcessDataProvider.queryStringFlow(dataKey).collect { result ->
                    SSPush.logger.debug("query ${dataKey} result(${result.pkgName}): ${result.value}", null)
                    // A result that fails to parse is skipped and adds nothing to the running
                    // count.
                    kotlin.runCatching {
                        val history = JSONArray(result.value)
                        newCampaignIdCount += Array(history.length()) { history.get(it) as String }
                            .map { it.lowercase() }
                            .count { it == newCampaignId }
                    }
                    // For example, with maxShowCount 3 and two results holding the id 2 and 1
                    // times, the count reaches 3, the push is rejected, and cancel() stops
                    // collecting further results.
                    if (newCampaignIdCount >= maxShowCount) {
                        isUnderMaxShowCount = false
                        cancel()
                    }
                }
            }
        }

        // The id is recorded even when the limit was reached. Oldest entries are dropped first
        // until 20 remain.
        veryCampaignIdHistory.add(newCampaignId)
        while (veryCampaignIdHistory.count() > 20) {
            veryCampaignIdHistory.removeAt(0)
        }
        // A failed write is only logged, and the computed result is still returned.
        try {
            val newHistoryData = JSONArray(veryCampaignIdHistory).toString()
            SSInterProcessDataProvider.putStringForProject(dataKey, newHistoryData)
        } catch (e: Exception) {
            SSPush.logger.error("", e)
        }

        return isUnderMaxShowCount
    }

    /**
     * Must be called from a coroutine. The image load runs on Dispatchers.IO, and everything else
     * runs in the caller's context. Each early return posts nothing.
     */
    suspend fun buildAndShowNotification(
        info: PushExtInfo,
        notificationId: Int,
        dataBundle: Bundle?
    ) {
        val context = SSAppHolder.sharedApplication

        val pushEnabled = PrefsStore.pushEnabled.get(true)
        if (!pushEnabled) {
            return // not to notify the push
        }
        PrefsStore.campaignId.apply {
            val originCampaignId = get("")

            // Empty ids skip every campaign check. Otherwise the id is stored before the count
            // check, so a push rejected by the count still becomes the last campaign id.
            if (info.campaignId.isNotEmpty()) {
                val isSame = originCampaignId.equals(info.campaignId, ignoreCase = true)
                if (isSame) {
                    return // not to notify the push
                }
                set(info.campaignId)

                // The shared history is read and written only when a positive limit is set.
                if (info.maxShowCount > 0) {
                    if (!checkUnderMaxShowCountCondition(info)) {
                        return // not to notify the push
                    }
                }
            }
        }

        val config = SSPush.config

        val builder = NotificationCompat.Builder(context, context.getString(R.string.sspush_default_notification_channel_id))
        builder.setAutoCancel(true)
        builder.setContentText(info.message)
        builder.setNumber(info.badgeCount)

        val style = NotificationCompat.BigTextStyle()
        style.bigText(info.message)
        if (!info.title.isBlank()) {
            style.setBigContentTitle(info.title)
        }
        builder.setStyle(style)

        if (!info.title.isBlank()) {
            builder.setContentTitle(info.title)
        }

        val iconResId = SSAppHolder.sharedApplication.applicationInfo.icon
        builder.setSmallIcon(iconResId)
        // From API 21, a configured notification icon replaces the app icon and takes the
        // configured color. Without one, the app icon is decoded and used as the large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (config.notificationIcon != 0) {
                // forces notification backcolor
                builder.setSmallIcon(config.notificationIcon)
                builder.setColor(config.notificationColor)
            }
            else {
                // use the app icon as large icon
                val largeIconRes = BitmapFactory.decodeResource(context.resources, iconResId)
                builder.setLargeIcon(largeIconRes)
            }
        }

        // vibrate if have permission
        builder.setDefaults(if (context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) Notification.DEFAULT_ALL else Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)

        // the first part is the app's launch intent
        val mainIntent = SSAppHolder.sharedApplication.launchIntent
        mainIntent.setPackage(null)
        if (dataBundle != null) {
            mainIntent.putExtras(dataBundle)
        }
        // NEW_TASK is needed because the activities are started from a non-activity context.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP

        // app control 값 저장
        if (!info.linkedPopupEventIdPrefix.isBlank()) {
            // The prefix is stored with an expiry one day ahead, as epoch milliseconds in a
            // string.
            AppPropertyStore.setProperty("sspatcher_linked_popup_event_id_prefix", info.linkedPopupEventIdPrefix)
            AppPropertyStore.setProperty("sspatcher_linked_popup_expired_time", (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)).toString())
        }

        // getActivities turns this list into a back stack: the launch intent sits below, and the
        // last item, the clicked activity, is shown on top.
        val notificationItems = arrayListOf(mainIntent)

        // the last part is the notified activity
        val activityIntent = Intent(context, SSPushNotificationClickedActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The push fields travel as one JSON string extra, and the data bundle is added to
            // both intents.
            putExtra("sspush_json_bundle", JSONObject().apply {
                putPairs(
                    this,
                    "badge_cnt" to info.badgeCount,
                    "img_url" to info.imageUrl,
                    "title" to info.title,
                    "msg" to info.message,
                    "campaign_id" to info.campaignId,
                    "plan_id" to info.planId,
                    "sent_time" to info.sentTime,
                    "language" to info.language,
                    "method" to info.method,
                    "max_show_cnt" to info.maxShowCount,
                    "linked_popup_event_id_prefix" to info.linkedPopupEventIdPrefix
                )
            }.toString())
            if (dataBundle != null) {
                putExtras(dataBundle)
            }
        }

        // compose final notification item
        notificationItems.add(activityIntent)
        // The request code is the notification id, and FLAG_CANCEL_CURRENT replaces any matching
        // pending intent, so the extras always belong to this push. FLAG_IMMUTABLE is only added from API 23.
        val contentIntent = PendingIntent.getActivities(
            context,
            notificationId,
            notificationItems.toTypedArray(),
            (PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT) or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        )

        builder.setContentIntent(contentIntent)

        if (!info.imageUrl.isBlank()) {
            // setLargeIcon is called even when the load returns null.
            val bitmap = withContext(Dispatchers.IO) {
                UriBitmapLoader.load(info.imageUrl)
            }
            builder.setLargeIcon(bitmap)

            // When the image loaded, this replaces the BigTextStyle set earlier. Passing null to
            // bigLargeIcon hides the large icon when expanded.
            if (bitmap != null) {
                val bigStyle = NotificationCompat.BigPictureStyle()
                bigStyle.bigPicture(bitmap)
                bigStyle.bigLargeIcon(null as android.graphics.Bitmap?)
                builder.setStyle(bigStyle)

                Logger.verbose(SSPush.logger, "BigPicturePush Bitmap success")
            }
        }

        val notification = builder.build()
        // Posting is left to notifyPushContinuation, which also receives the push info.
        context.notifyPushContinuation(notificationId, notification, info)
    } // buildAndShowNotification()

}
