/*
 * Records analytics events as JSON through a database-backed Sender and uploads them in batches to
 * an HTTP endpoint. The logEvent variants build a field map and pass it to rawLogEvent, which
 * turns it into a JSONObject, stores it and then triggers sendLogs. The trigger is either a
 * throttled call 2000 ms later on a background scope or an immediate blocking call. sendLogs wraps
 * every stored event with device and app metadata, posts the result as the form field "data", and
 * on success deletes the sent rows. The database, preferences and app version are created lazily
 * on first use, and an AndroidX Startup initializer starts AutoSendHandler unless the manifest
 * turns it off.
 */
package kr.co.sysavan.ssweblog

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.startup.Initializer
import dao.Sender
import app.analytics.AnalyticsEvent
import app.push.await
import appinfo.packageInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.ElapsedTimer
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.RunOnce
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.SSNetworkState
import kr.co.sysavan.sscore.ThrottledRunner
import kr.co.sysavan.sscore.UdidManager
import kr.co.sysavan.sscore.scheduleAfter
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tasks.AutoSendHandler
import java.io.IOException
import app.ads.util.LocaleInfo
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** 로그를 모아서 서버로 실시간으로 전송하는 기능.  */
@Suppress("unused")
object SSWebLog {

    @JvmField
    internal val logger = Logger.getLogger(LoggerConfigurator)

    /**
     * The startup initializer passes AutoSendHandler to this RunOnce through runOnce.
     */
    private val dispatcher = RunOnce()

    /**
     * sendLogs reads this on every upload, so reassigning it redirects later batches.
     */
    var endpointUrl = "https://log.example/q.php"

    @JvmField
    var logEnabled = true

    @JvmField
    var sendEnabled = true

    @JvmField
    var rawLogEnabled = true

    /**
     * Sent as "app_ver". It is an empty string when the package has no versionName.
     */
    val appVersion: String by lazy(AppVersionProvider)

    /**
     * The first access blocks the calling thread while SenderProvider opens the database on the IO
     * dispatcher.
     */
    private val db: Sender by lazy(SenderProvider)

    fun getSender(): Sender = db

    private val prefs: Lazy<SharedPreferences> = lazy(PrefsProvider)

    /**
     * 현재 시간 문자열 반환
     */
    @JvmStatic
    fun currentTimestamp(): String {
        // Uses local time. Calendar.MONTH is zero-based, so January (0) is printed as 01.
        // Locale.ROOT keeps ASCII digits whatever the device locale is.
        val calendar = Calendar.getInstance()
        return String.format(
            Locale.ROOT,
            "%04d-%02d-%02d %02d:%02d:%02d",
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH],
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            calendar[Calendar.SECOND]
        )
    }

    /**
     * 저장된 로그를 서버로 보내고, 보낸 로그까지 DB에서 지운다
     */
    suspend fun sendLogs() {
        // With no connection the stored events are left untouched and are sent on a later call.
        if (!SSNetworkState.isConnected) {
            return;
        }
        val list = getSender().getEvents()
        if (list.isEmpty()) {
            return
        }
        // Entries whose stored JSON does not parse are skipped here. They still fall within the
        // deletion cutoff below, so they are removed with the batch.
        val log = JSONArray()
        for (event in list) {
            try {
                log.put(JSONObject(event.json))
            } catch (e: Throwable) {
                // 잘못된 json은 건너뛴다
            }
        }
        val json = JSONObject()
        json.putOpt("id", UdidManager.udid)
        json.putOpt("cms_id", SSCore.cmsId)
        json.putOpt("app_id", SSCore.storeAppId)
        json.putOpt("lang", LocaleInfo.getLanguage())
        // rawOffset is in milliseconds and excludes daylight saving. For example, 32400000 ms is
        // sent as "32400".
        val seconds = TimeZone.getDefault().rawOffset / 1000
        json.putOpt("timezone", seconds.toString())
        json.putOpt("os", "android")
        json.putOpt("device", Build.DEVICE)
        json.putOpt("model", Build.MODEL)
        json.putOpt("os_ver", Build.VERSION.RELEASE.toString())
        json.putOpt("app_ver", appVersion)
        json.putOpt("country", LocaleInfo.getCountry().lowercase())
        json.putOpt("variant", SSCore.ssVariant)
        json.putOpt("log", log)
        try {
            // If every entry was malformed, nothing is posted, but the deletion below still runs.
            if (log.length() > 0) {
                val data = json.toString()
                val requestBody = FormBody.Builder()
                    .add("data", data)
                    .build()
                val request = Request.Builder()
                    .url(endpointUrl)
                    .post(requestBody)
                    .build()
                val call = SSAppHolder.sharedWorker.newCall(request)
                // use closes the response. A non-2xx status throws before deleteBefore, so the
                // events stay stored for a retry.
                call.await().use { response ->
                    if (!response.isSuccessful) {
                        throw IOException("Log upload returned an unsuccessful status")
                    }
                }
                logger.debug("Sending logs was completed. event count:${log.length()}", null)

                for (i in 0 until log.length()) {
                    logger.verbose("- ${log.get(i)}")
                }

            }
            // The cutoff is the timestamp of the last fetched event, so this depends on getEvents
            // listing events in that order.
            getSender().deleteBefore(list[list.size - 1].timestamp)
        } catch (e: Exception) {
            // Any network, HTTP-status or database exception is only logged, and the events are
            // kept.
            logger.error("", e)
        }
    }

    @JvmStatic
    fun getPrefs(): SharedPreferences {
        return prefs.value
    }

    /**
     * SupervisorJob keeps one failing launch from cancelling the scope, so later events can still
     * be stored and sent.
     */
    private val debouncerScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val debouncer = ThrottledRunner(debouncerScope)
    @JvmField
    internal val elapsedTimer = ElapsedTimer(false)

    /**
     * builder로 채운 내용을 로그로 남긴다
     * @param event_id 로그의 이벤트 구분자
     * @param builder 로그에 기록하고자 하는 내용을 채우는 함수
     */
    fun logEventBuilder(
        event_id: String,
        builder: (MutableMap<String, Any?>) -> Unit
    ) {
        val map = mutableMapOf<String, Any?>()

        // An exception from the builder, or from rawLogEvent other than JSONException, is logged
        // and the event is not recorded.
        runCatching {
            builder.invoke(map)
            rawLogEvent(
                event_id,
                currentTimestamp(),
                true,
                map,
                true
            )
        }.onFailure {
            logger.error("logEvent($event_id) { } threw exception.", it)
        }
    }

    fun logEvent(
        event_id: String,
        vararg pairs: Pair<String, Any?>
    ) {
        // When keys are duplicated, toMap keeps the last pair's value.
        val map = if (pairs.isEmpty()) {
            emptyMap<String, Any?>()
        } else {
            @Suppress("UNCHECKED_CAST")
            pairs.toMap()
        }
        rawLogEvent(
            event_id,
            currentTimestamp(),
            true,
            map,
            true
        )

    }

    /**
     * [contents] 를 현재 시각으로 로그에 남긴다 (2초 뒤에 모아서 보낸다)
     */
    @JvmStatic
    fun logWithTime(webLog: SSWebLog, event_id: String, contents: Map<String, Any?>) {
        webLog.rawLogEvent(event_id, currentTimestamp(), true, contents, true)
    }

    /**
     * 로그를 DB에 쌓고 서버로 보낸다
     * @param event_id 로그의 이벤트 구분자
     * @param time 로그를 쌓은 시각
     * @param logEvent 로그 내용을 출력할지 여부
     * @param contents 로그에 남기고자 하는 내용
     * @param autoSend true면 2초 뒤에 모아서 보내고, false면 바로 보낸다
     */
    @JvmStatic
    fun rawLogEvent(
        event_id: String,
        time: String,
        logEvent: Boolean,
        contents: Map<String, Any?>,
        autoSend: Boolean
    ) {
        try {
            // Content keys are put after "event" and "time", so a content entry named "event" or
            // "time" replaces them. A null value removes the key.
            val jo = JSONObject().apply {
                put("event", event_id)
                put("time", time)

                contents.forEach {
                    put(
                        it.key,
                        it.value
                    )
                }
            }

            // Only the log output is controlled here. The event is stored whether or not this is
            // true.
            if (logEvent) {
                logger.debug(
                    "logEvent: [" + event_id + "] " + contents.entries.joinToString(" , ") { "${it.key}=${it.value}" },
                    null
                )
            }
            // Storing and scheduling run on debouncerScope, so the caller returns at once. Each
            // event asks the throttled runner to call sendLogs after 2000 ms.
            if (autoSend) {
                debouncerScope.launch {
                    getSender().send(AnalyticsEvent(0L, jo.toString()))
                    debouncer.scheduleAfter(2000) {
                        sendLogs()
                    }
                }
            } else {
                // Blocks the calling thread through the insert and the whole network upload, so it
                // stalls the UI if called from the main thread.
                runBlocking {
                    getSender().send(AnalyticsEvent(0L, jo.toString()))
                    sendLogs()
                }
            }
        } catch (e: JSONException) {
            // Non-finite numbers in contents make put throw JSONException, and the event is then
            // dropped with only a debug message.
            logger.debug("invalid json : event_id($event_id)", null)
        }
    }

    object SenderProvider : () -> Sender {
        /**
         * DatabaseLoader is itself the suspend block run by runBlocking. The caller waits until
         * the DAO is ready.
         */
        override fun invoke() = runBlocking(Dispatchers.IO, DatabaseLoader())
    }

    class AndroidXStartUpInitializer : Initializer<SSWebLog> {
        override fun create(context: Context): SSWebLog {
            logger.debug("AndroidXStartUpInitializer:create()", null)
            val application = SSAppHolder.sharedApplication
            val info = application.packageManager.getApplicationInfo(
                application.packageName,
                PackageManager.GET_META_DATA,
            )
            val metadata = info.metaData
            // A missing metadata bundle or a missing key counts as true. Only an explicit false
            // stops AutoSendHandler from being started.
            if (metadata?.getBoolean("ssweblog.auto_initialize", true) != false) {
                dispatcher.runOnce(AutoSendHandler(SSWebLog))
            }
            return SSWebLog
        }


        /**
         * AndroidX Startup creates SSCore's initializer before this one, before create reads
         * SSAppHolder.sharedApplication.
         */
        override fun dependencies(): List<Class<out Initializer<*>>> {
            return listOf(kr.co.sysavan.sscore.SSCore.AndroidXStartUpInitializer::class.java)
        }
    }

    object AppVersionProvider : () -> String {
        override fun invoke() = SSAppHolder.sharedApplication.packageInfo.versionName ?: ""
    }

    object LoggerConfigurator : (Logger) -> Unit {
        /**
         * Leaves the logger's default configuration unchanged.
         */
        override fun invoke(p1: Logger) {
        }
    }

    object PrefsProvider : () -> SharedPreferences {
        /**
         * A private preferences file named "ssweblog", opened on the first getPrefs call.
         */
        override fun invoke() = SSAppHolder.sharedApplication
            .getSharedPreferences("ssweblog", Context.MODE_PRIVATE)
    }
}
