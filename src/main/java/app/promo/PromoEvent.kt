/*
 * Represents a promotional popup event read from a JSON config and decides whether it may be shown
 * right now. PromoEventParser first filters by device timezone offset, language and country. It
 * then reads the display conditions, the exposure rule and the dialog, which EventDialogParser
 * builds into an EventDialog. canExpose checks those conditions together with the date window and
 * the stored exposure history. canExpose can overwrite url, so what buildUrlWithReferrer returns
 * depends on whether canExpose has already run.
 */
package app.promo

import android.graphics.Rect
import android.net.Uri
import androidx.core.net.toUri
import app.ads.util.LocaleInfo
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.AppPropertyStore
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.SSStatistics
import kr.co.sysavan.sscore.StoreLauncher
import org.json.JSONObject
import patcher.SSPatcher

/**
 * startDate and endDate are numeric strings compared against a yyyyMMddHHmmss timestamp in
 * canExpose. url is mutable because canExpose may replace it with the condition scheme.
 */
data class PromoEvent(
    val eventId: String,
    val startDate: String,
    val endDate: String,
    var url: String,
    val exposeValue: Long,
    val urlInApp: Boolean,
    val exposeType: Int,
    val dialog: EventDialog,
    val conditionCheckScheme: String,
    val conditionCheckSchemeInstalled: String,
    val conditionPaid: String,
    val conditionRunInstalledApp: Boolean,
    val isLinkedEvent: Boolean,
) {
    /**
     * An Alert dialog uses only the text fields. An Image dialog uses only the cached image and
     * the two tap areas.
     */
    data class EventDialog(
        val type: DialogType,
        val title: String = "",
        val message: String = "",
        val okBtn: String = "",
        val closeBtn: String = "",
        val imageDownloadElement: CacheEntry? = null,
        val imageOk: Rect? = null,
        val imageClose: Rect? = null,
    ) {
        enum class DialogType {
            Alert,
            Image,
        }

        object EventDialogParser {
            fun parse(jsonDialog: JSONObject): EventDialog {
                // The type check ignores case, and any value other than "image" produces an Alert.
                // For an Alert, title, message and close_btn are required, while ok_btn defaults
                // to empty.
                val dialog = when (jsonDialog.getString("type").lowercase()) {
                    "image" -> {
                        val imgEl = jsonDialog.getJSONObject("image").let {
                            CacheEntry.CacheEntryParser.fromJson(it)
                        }
                        // The image path from JSON is resolved relative to the application's cache
                        // directory, so the stored CacheEntry carries an absolute local path.
                        EventDialog(
                            type = DialogType.Image,
                            imageDownloadElement = CacheEntry(
                                imgEl.url,
                                imgEl.hash,
                                File(
                                    SSAppHolder.sharedApplication.cacheDir,
                                    imgEl.path
                                ).absolutePath,
                                true,
                            ),
                            imageOk = jsonDialog.optJSONArray("ok_rect")?.let {
                                // The array is read as [x, y, width, height] and turned into a
                                // Rect of left, top, right and bottom. For example, [10, 20, 100,
                                // 50] becomes Rect(10, 20, 110, 70). A non-integer entry or fewer
                                // than four entries throws, and the enclosing runCatching in
                                // PromoEventParser turns that into a null event.
                                List(it.length()) { i -> it.get(i) as Int }.toIntArray()
                            }?.let { v_ ->
                                Rect(
                                    v_[0],
                                    v_[1],
                                    v_[0] + v_[2],
                                    v_[1] + v_[3],
                                )
                            },
                            imageClose = jsonDialog.optJSONArray("close_rect")?.let {
                                List(it.length()) { i -> it.get(i) as Int }.toIntArray()
                            }?.let { v_ ->
                                Rect(
                                    v_[0],
                                    v_[1],
                                    v_[0] + v_[2],
                                    v_[1] + v_[3],
                                )
                            }
                        )
                    }

                    else -> {
                        EventDialog(
                            type = DialogType.Alert,
                            title = jsonDialog.getString("title"),
                            message = jsonDialog.getString("message"),
                            okBtn = jsonDialog.optString("ok_btn", ""),
                            closeBtn = jsonDialog.getString("close_btn"),
                        )
                    }
                }
                return dialog
            }
        }
    }

    object PromoEventParser {

        fun parse(jRoot: JSONObject): PromoEvent? {
            // Language is lower-cased and country upper-cased, and the config lists are normalised
            // the same way, so matching ignores case.
            val language = LocaleInfo.getLanguage().lowercase()
            val country = LocaleInfo.getCountry().uppercase()

            val timezoneConfig = jRoot.optJSONArray("timezone")?.let {
                // Entries are raw UTC offsets in seconds, and rawOffset is in milliseconds with
                // daylight saving excluded. For example, UTC+9 gives 32400000 / 1000 = 32400.
                // Without a timezone array every device matches.
                Array(it.length()) { j -> it.get(j) as Int }
            }
            var bMatched = timezoneConfig?.let { timez ->
                timez.contains(TimeZone.getDefault().rawOffset / 1000)
            } ?: true

            // A missing language array leaves the result unchanged. A present array that lacks the
            // device language rejects the event.
            run langMatch@{
                jRoot.optJSONArray("language")?.let {
                    List(it.length()) { i -> (it.get(i) as String).lowercase() }
                }?.apply {
                    if (!contains(language)) {
                        bMatched = false
                        return@langMatch
                    }
                }
            }

            run countryMatch@{
                val jCond = jRoot.optJSONObject("condition") ?: return@countryMatch
                // A missing restricted list restricts nothing, and a missing allowed list allows
                // every country. For example, with country "KR" and restricted ["kr"], the entry
                // upper-cases to "KR" and the event is rejected.
                val isRestrictedCountry = jCond.optJSONArray("restricted_country")
                    ?.let {
                        List(it.length()) { i -> (it.get(i) as String).uppercase() }
                    }?.contains(country) ?: false

                val isAllowedCountry = jCond.optJSONArray("allowed_country")
                    ?.let {
                        List(it.length()) { i -> (it.get(i) as String).uppercase() }
                    }?.contains(country) ?: true

                if (isRestrictedCountry || !isAllowedCountry) {
                    bMatched = false
                    return@countryMatch
                }
            }

            // The targeting filters run before any required field is read, so a non-matching event
            // yields null even if the rest of its JSON is malformed.
            if (bMatched.not()) {
                return null
            }

            val conditionCheckScheme: String
            val conditionCheckSchemeInstalled: String
            val conditionRunInstalledApp: Boolean
            val conditionPaid: String
            // Without a condition block, the defaults leave canExpose's scheme check disabled
            // because the scheme is empty, and they let the paid check pass because the value is
            // "both".
            val jCond = jRoot.optJSONObject("condition")
            if (jCond != null) {
                conditionCheckScheme = jCond.optString("check_scheme", "")
                conditionCheckSchemeInstalled = jCond.optString("installed", "not")
                conditionRunInstalledApp = jCond.optBoolean("run_installed_app", false)
                conditionPaid = jCond.optString("paid", "both")
            } else {
                conditionPaid = "both"
                conditionCheckSchemeInstalled = "not"
                conditionCheckScheme = ""
                conditionRunInstalledApp = false
            }

            // This call sits outside runCatching, so a missing expose object throws JSONException
            // to the caller instead of returning null.
            val expose = jRoot.getJSONObject("expose")
            // A missing or unknown type falls back to UNTIL_OK, and a missing value becomes 0.
            val exposeType = when (expose.optString("type").lowercase()) {
                "times" -> EXPOSE_TYPE_TIMES
                "period" -> EXPOSE_TYPE_PERIOD
                else -> EXPOSE_TYPE_UNTIL_OK
            }
            val exposeValue = expose.optLong("value", 0L)
            // runCatching turns a missing event_id, start_date, end_date or dialog, or any failure
            // while parsing the dialog, into a null result. Events built here are never linked.
            return kotlin.runCatching {
                PromoEvent(
                    eventId = jRoot.getString("event_id"),
                    startDate = jRoot.getString("start_date"),
                    endDate = jRoot.getString("end_date"),
                    url = jRoot.optString("url", ""),
                    urlInApp = jRoot.optBoolean("url_in_app", false),
                    exposeType = exposeType,
                    exposeValue = exposeValue,
                    dialog = jRoot.getJSONObject("dialog").let {
                        EventDialog.EventDialogParser.parse(it)
                    },
                    conditionCheckScheme = conditionCheckScheme,
                    conditionCheckSchemeInstalled = conditionCheckSchemeInstalled,
                    conditionPaid = conditionPaid,
                    conditionRunInstalledApp = conditionRunInstalledApp,
                    isLinkedEvent = false,
                )
            }.getOrNull()
        }
    }

    /**
     * These are the values stored in exposeType and matched in canExpose.
     */
    companion object {
        const val EXPOSE_TYPE_TIMES = 1
        const val EXPOSE_TYPE_PERIOD = 2
        const val EXPOSE_TYPE_UNTIL_OK = 3
    }

    /**
     * Only Play Store links that carry no referrer get one appended. Any other URL is returned
     * unchanged.
     */
    fun buildUrlWithReferrer(): String {
        val intentUrlPrefixes = listOf(
            "market://details?id=",
            "https://play.google.com"
        )
        if (url.contains("referrer=").not()
            && intentUrlPrefixes.any { eUrl -> url.startsWith(eUrl) }
        ) {
            //embed referrer
            val utm = StoreLauncher.UtmParams()
            // For a package such as com.example.app.foo_android_googlemarket, the prefix and
            // suffix are stripped, giving the source "app_foo".
            utm.utmSource = "app_" + SSAppHolder.sharedApplication.packageName
                .removePrefix("com.example.app.")
                .removeSuffix("_android_googlemarket")

            utm.utmMedium = "evtpopup"
            utm.utmCampaign = eventId
            // The whole utm query string becomes the value of a single referrer parameter, and
            // appendQueryParameter encodes it again.
            return url.toUri().buildUpon()
                .appendQueryParameter(
                    "referrer",
                    utm.buildUri(Uri.EMPTY).encodedQuery
                )
                .build().toString()
        }
        return url
    }

    /**
     * Checks run in this order: scheme condition, paid status, date window, the launch-once
     * shortcut, the early-install grace period, the 60-minute cooldown, and finally the exposure
     * rule. The first failing check returns false.
     */
    fun canExpose(bLaunchOnce: Boolean, nowMillis: Long): Boolean {
        val conditionCheckScheme = conditionCheckScheme
        val conditionCheckSchemeInstalled = conditionCheckSchemeInstalled

        // If the scheme check throws, the error is only logged, and evaluation continues with url
        // unchanged.
        if (conditionCheckScheme.isNotEmpty()) {
            try {
                val eInstalled =
                    conditionCheckScheme.toUri().checkApplicationUrlScheme("")
                SSPatcher.logger.debug(
                    "CheckUrlScheme : ${conditionCheckScheme} -> ${
                        if (eInstalled) "installed" else "not exist"
                    }",
                    null
                )

                // "both" skips this test. "installed" requires the scheme to be present, and any
                // other value, including the default "not", requires it to be absent. For example,
                // installed="not" with the scheme present returns false.
                if ("both".equals(conditionCheckSchemeInstalled, true).not() &&
                    ("installed".equals(conditionCheckSchemeInstalled, true) == eInstalled)
                        .not()
                ) {
                    return false
                }
                if (eInstalled && conditionRunInstalledApp) //추가한 url로 바꿔치기..
                    url = conditionCheckScheme
            } catch (ex: Exception) {
                SSPatcher.logger.error("CheckUrlScheme Exception", ex)
            }
        }

        val conditionPaid = conditionPaid
        // "paid" requires the paid_user property to equal "paid". Any other value besides "both"
        // or empty, such as "free", requires it not to.
        if (conditionPaid.isNotEmpty() && "both".equals(conditionPaid, true).not()) {
            val isMatch = "paid"
                .equals(conditionPaid, true)
                .let {
                    it == ("paid" == AppPropertyStore.getProperty("paid_user", "free"))
                }
            if (isMatch.not()) {
                return false
            }
        }

        val cal = Calendar.getInstance()
        // Calendar months are zero-based, hence the +1. The check uses the device's current local
        // time, not nowMillis.
        val fmt = String.format(
            Locale.ROOT,
            "%04d%02d%02d%02d%02d%02d",
            cal[Calendar.YEAR],
            cal[Calendar.MONTH] + 1,
            cal[Calendar.DAY_OF_MONTH],
            cal[Calendar.HOUR_OF_DAY],
            cal[Calendar.MINUTE],
            cal[Calendar.SECOND]
        )
        val curTm = fmt.toLong()

        // Both ends of the window are inclusive. A non-numeric startDate or endDate throws
        // NumberFormatException.
        if (!(curTm >= startDate.toLong() && endDate.toLong() >= curTm)) {
            return false
        }

        // Launch-once callers bypass the grace period and all stored exposure history.
        if (bLaunchOnce) return true

        // If no first-launch time is stored, installTime becomes now and activatedTime is 0. In
        // that case a non-app URL is held back during the first 6 hours.
        if (SSCore.isReady) {
            val nowTime = System.currentTimeMillis()
            val installTime = SSStatistics
                .getStoreData(SSStatistics.firstLaunchTimeKey)
                .let {
                    it as Long? ?: System.currentTimeMillis()
                }
            val activatedTime = nowTime - installTime

            if (url.isNotEmpty()
                && url.toUri().isApplicationUrl().not()
                && activatedTime < TimeUnit.HOURS.toMillis(6)
            ) {
                return false
            }
        }
        // runBlocking blocks the calling thread until the IO lookup finishes. A null record means
        // the event has never been shown, so it is allowed.
        val exposedOne = runBlocking(Dispatchers.IO) {
            lookupRecord(this@PromoEvent)
        } ?: return true

        // Every type enforces a 60-minute cooldown. For example, with the last exposure at T, a
        // call at T+59 minutes returns false.
        if (exposedOne.lastExposedTime + TimeUnit.MINUTES.toMillis(60) >= nowMillis) {
            return false
        }

        val isExposable = when (exposeType) {
            // The comparison is inclusive, so with a value of 3 the event passes at stored counts
            // 0 through 3.
            EXPOSE_TYPE_TIMES -> (exposedOne.exposedCount <= exposeValue)
            // Here exposeValue is a number of hours. With 24, the event reappears only once more
            // than 24 hours have passed since the last exposure.
            EXPOSE_TYPE_PERIOD -> (nowMillis > exposedOne.lastExposedTime + TimeUnit.HOURS.toMillis(exposeValue))
            // Shown until the OK button has been clicked once, which is recorded as a non-zero
            // okClickCount.
            EXPOSE_TYPE_UNTIL_OK -> (exposedOne.okClickCount == 0L)
            else -> throw NoWhenBranchMatchedException()
        }

        return isExposable
    }
}
