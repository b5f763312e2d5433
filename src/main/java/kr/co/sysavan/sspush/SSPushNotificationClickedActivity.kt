/*
 * Handles a tap on a push notification. The activity passes the intent to process and then
 * finishes at once, from both onCreate and onNewIntent. process clears the badge and marks the
 * intent as handled. It then parses the JSON bundle extra into a PushExtInfo, stores any linked
 * popup prefix with a one-day expiry, and launches sendClickLog on the app scope. sendClickLog
 * posts a JSON click record to the plan's click_log endpoint and only logs the outcome, so
 * failures never reach the caller.
 */
package kr.co.sysavan.sspush

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.AppPropertyStore
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.UdidManager
import org.json.JSONObject
import app.push.PushExtInfo
import app.push.await
import app.push.newPostJsonCall
import app.ads.util.LocaleInfo
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class SSPushNotificationClickedActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity shows nothing of its own; it finishes right after processing.
        process(getIntent())
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        process(intent)
        finish()
    }

    companion object {
        private suspend fun sendClickLog(pushExtInfo: PushExtInfo) {
            // Returns without sending a request when the campaign or plan id is blank, since the
            // plan id forms part of the URL path.
            if (pushExtInfo.campaignId.isBlank()
                || pushExtInfo.planId.isBlank()
            ) {
                return
            }

            try {
                val jsonObj: MutableList<Pair<String, Any?>> = ArrayList<Pair<String, Any?>>()
                jsonObj.add(Pair("device_lang", LocaleInfo.getDeviceLanguage()))
                jsonObj.add(Pair("msg_lang", pushExtInfo.language))
                jsonObj.add(Pair("method", pushExtInfo.method))
                jsonObj.add(Pair("country", LocaleInfo.getCountry()))
                // rawOffset is in milliseconds and leaves out daylight saving, so UTC+9 gives
                // 32400000 / 1000 = 32400 seconds.
                jsonObj.add(Pair("timezone", TimeZone.getDefault().rawOffset / 1000))
                jsonObj.add(Pair("device_id", UdidManager.fetchUdid()))
                jsonObj.add(
                    Pair(
                        "bundle_or_pkg",
                        SSAppHolder.sharedApplication.packageName
                    )
                )
                jsonObj.add(Pair("sdk_ver", 2))
                jsonObj.add(
                    Pair(
                        "recved_ts",
                        pushExtInfo.sentTime
                    )
                )
                jsonObj.add(
                    Pair(
                        "clicked_ts",
                        (System.currentTimeMillis() / 1000)
                    )
                )
                jsonObj.add(Pair("campaign_id", pushExtInfo.campaignId))

                // toString(1) indents each nesting level by one space; the keys are distinct, so
                // toMap keeps every pair.
                val jsonStr = org.json.JSONObject(
                    jsonObj.toMap()
                ).toString(1)

                val call = newPostJsonCall(
                    SSAppHolder.sharedWorker,
                    "${SSPush.config.baseUrl}/api/v3/plan/${pushExtInfo.planId}/click_log/",
                    jsonStr
                )
                // waits for the request to finish
                call.await().close()

                SSPush.logger.debug("Sending click log is success.\n${jsonStr}")
            } catch (e: Throwable) {
                // Catching Throwable keeps network and JSON errors inside the coroutine, where
                // they are only logged.
                SSPush.logger.error("Sending click log is failed", e)
            }
        }

        fun process(intent: Intent?) {
            SSPush.logger.verbose("SSPushNotificationClickedActivity.process")

            // The badge is reset on every call, even when the intent is null or already handled.
            SSPush.updateBadgeCount(0)

            if (intent != null && !intent.getBooleanExtra("sspush_handled", false)) {
                val extras = intent.extras ?: return

                // The flag is set on this same Intent object, so a later process call with it
                // stops at the check above.
                intent.putExtra("sspush_handled", true)

                val strBundle = extras.getString("sspush_json_bundle", null)

                // A missing or unparsable bundle returns here, so no popup prefix is stored and no
                // click log is sent.
                val pushExtInfo = PushExtInfo.PushExtInfoParser.parse(strBundle) ?: return

                // 푸시 alert 를 클릭해서 진입했을 때에만 day popup 처리

                val dayPopupEventPrefix = pushExtInfo.linkedPopupEventIdPrefix

                if (!dayPopupEventPrefix.isBlank()) {
                    SSPush.logger.debug("Set LinkedPopupEventIdPrefix = $dayPopupEventPrefix")
                    AppPropertyStore.setProperty("sspatcher_linked_popup_event_id_prefix", dayPopupEventPrefix)
                    val now = System.currentTimeMillis()
                    // The expiry is stored as epoch milliseconds in string form: a click at 1000
                    // ms gives "86401000".
                    AppPropertyStore.setProperty(
                        "sspatcher_linked_popup_expired_time",
                        (now + TimeUnit.DAYS.toMillis(1))
                            .toString() // 푸시 클릭 이후 하루동안만 해당 명령어 처리
                    )
                }

                // FIXME scope이 실제로 의미가 있는가?
                SSAppHolder.appScope.launch { sendClickLog(pushExtInfo) }
            }
        }
    }
}
