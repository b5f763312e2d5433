/*
 * Gives native game code static access to device, app and network details, time strings, a web
 * opener, a support email composer and app exit. The time helpers share one yyyyMMddHHmmss
 * formatter in the default time zone and lock it around each parse and format; failed parses give
 * an empty string or 0. deviceInfoForEmail assembles the results of the other getters, and
 * sendCSEmail appends that report to the body before handing the message to the current activity.
 */
package kr.co.sysavan

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.google.android.gms.internal.ads.UriLauncher
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sscore.DisplayUtils
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.SSNetworkState
import kr.co.sysavan.sscore.StoreLauncher
import kr.co.sysavan.sscore.UdidManager
import network.NetworkTypeChecker
import util.ShapeUtils

@SuppressLint("StaticFieldLeak")
object SSGameUtils {
    @JvmStatic
    fun getUniqueDeviceId(): String {
        // blocks the calling thread until the id is available
        return runBlocking {
            UdidManager.fetchUdid()
        }
    }

    @JvmStatic
    fun getTimeZoneOffsetInSec(): Int {
        val timeZone = TimeZone.getDefault()

        // rawOffset is the zone's standard offset, so daylight saving isn't added; UTC+9 gives
        // 32400.
        return timeZone.rawOffset / 1000
    }

    /**
     * Only the ordinal crosses to native code, so the order of these constants is the value that
     * gets returned.
     */
    enum class SSGameNetworkState {
        SSGameNetworkStateNone,
        SSGameNetworkStateAirplane,
        SSGameNetworkStateWifi,
        SSGameNetworkState3G
    }

    @JvmStatic
    fun getNetworkState(): Int {
        // A disconnected network returns 1, a mobile network returns 3, and anything else returns
        // 2; 0 is never returned.
        val status = if (!SSNetworkState.isConnected) {
            SSGameNetworkState.SSGameNetworkStateAirplane
        } else if (SSNetworkState.isConnected && NetworkTypeChecker.isMobileNetwork(
                SSNetworkState.connectivityManager
            )
        ) {
            SSGameNetworkState.SSGameNetworkState3G
        } else {
            SSGameNetworkState.SSGameNetworkStateWifi
        }

        return status.ordinal
    }

    @JvmStatic
    fun getAppVersion(): String {
        return ShapeUtils.getPackageInfo(SSAppHolder.sharedApplication).versionName
    }

    @JvmStatic
    fun getOSVersion(): String {
        return Build.VERSION.RELEASE.toString()
    }

    @JvmStatic
    fun getDevice(): String {
        return Build.DEVICE
    }

    @JvmStatic
    fun getCountryCode(): String {
        return Locale.getDefault().country
    }

    @JvmStatic
    fun openWebPage(url: String?) {
        url?.also {
            val uri = Uri.parse(url)
            UriLauncher.openUri(uri, null, false, 7)
        }
    }

    /**
     * SimpleDateFormat isn't thread-safe, so every use of this shared instance is synchronized on
     * it.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT)

    @JvmStatic
    fun getIsTVMode(): Boolean {
        return DisplayUtils.isTelevision()
    }

    @JvmStatic
    fun getLocalTimeWithDelta(deltaTime: Int): String {
        // The Long multiply keeps large deltas from overflowing Int; a deltaTime of 90 gives a
        // time 90 seconds ahead, and negative values go back.
        val timestamp = System.currentTimeMillis() + (deltaTime * 1000L)

        return synchronized(dateFormat) { dateFormat.format(Date(timestamp)) }
    }

    @JvmStatic
    fun getTimeWithDelta(timeString: String?, deltaTime: Int): String {
        try {
            if (timeString == null) return ""
            // Parse and format take the lock separately and add the delta in between, so the
            // result is the input shifted by deltaTime seconds.
            val timestamp = synchronized(dateFormat) { dateFormat.parse(timeString).time } + (deltaTime * 1000L)

            return synchronized(dateFormat) { dateFormat.format(Date(timestamp)) }
        } catch (e: ParseException) {
            return ""
        }
    }

    @JvmStatic
    fun getElapsedTimeInSec(fromTimeString: String?, toTimeString: String?): Int {
        try {
            if (fromTimeString == null || toTimeString == null) return 0
            val fromTime = synchronized(dateFormat) { dateFormat.parse(fromTimeString).time }
            val toTime = synchronized(dateFormat) { dateFormat.parse(toTimeString).time }

            val elapsedTimeInMilli = toTime - fromTime

            // Negative when toTimeString is earlier; for example, two strings ten minutes apart
            // give 600.
            return (elapsedTimeInMilli / 1000).toInt()
        } catch (e: ParseException) {
            return 0
        }
    }

    @JvmStatic
    fun timeFrom1970(): Double {
        val date = System.currentTimeMillis() / 1000

        // Whole seconds since the epoch, so the fractional part is always zero.
        return date.toDouble()
    }

    @JvmStatic
    fun convertTimeFrom1970Time(timeFrom1970: Double): String {
        // Fractions below a millisecond are dropped, and a new formatter on each call needs no
        // lock.
        val time = (timeFrom1970 * 1000).toLong()
        val date = Date(time)

        return SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(date)
    }

    @JvmStatic
    fun appNameForEmail(): String {
        return try {
            val context = SSAppHolder.sharedApplication
            // Any failure reading the label, such as a missing resource, falls back to a fixed
            // name.
            context.getString(context.applicationInfo.labelRes)
        } catch (t: Throwable) {
            "Acme C/S"
        }
    }

    @JvmStatic
    fun deviceInfoForEmail(): String {
        // Same classification as getNetworkState, given as text for the report.
        val networkState = if (!SSNetworkState.isConnected) {
            "NoNetwork"
        } else if (SSNetworkState.isConnected && NetworkTypeChecker.isMobileNetwork(
                SSNetworkState.connectivityManager
            )
        ) {
            "3G/LTE"
        } else {
            "Wifi"
        }

        val appName = appNameForEmail()
        val appVersion = getAppVersion()
        val store = StoreLauncher.currentMarket().key
        val device = getDevice()
        val osVersion = getOSVersion()
        val country = getCountryCode().uppercase()

        return """
            AppName: $appName
            Version: $appVersion
            Store: $store
            Device: $device
            OS: Android
            OS Version: $osVersion
            Country: $country
            NetworkState: $networkState
            AvailableStorage: ${SSGameContentProxy.getFreeSpace()}
            """.trimIndent()
    }

    @JvmStatic
    fun sendCSEmail(
        to: String,
        subject: String,
        body: String,
        withDeviceInfo: Boolean
    ): Boolean {
        // An empty recipient or subject falls back to a default.
        val emailStr = if (to.isEmpty()) "cs@acme.example" else to
        val subjectStr = subject.ifEmpty { appNameForEmail() }
        // With device info, a separator line and the report follow the body, after a blank line
        // when the body isn't empty.
        val bodyStr = if (withDeviceInfo) {
            if (body.isEmpty()) {
                "\n--------\n%s".format(deviceInfoForEmail())
            } else {
                "%s\n\n--------\n%s".format(body, deviceInfoForEmail())
            }
        } else {
            body
        }

        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailStr))
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectStr)
            intent.putExtra(Intent.EXTRA_TEXT, bodyStr)

            // With no current activity nothing is started, yet true is still returned; only a
            // thrown exception, such as no app handling the intent, gives false.
            ActivityTracker.getCurrentActivity()?.startActivity(intent)

            return true
        } catch (e: Exception) {
            return false
        }
    }

    @JvmStatic
    fun terminateApp() {
        SSCore.exitApp(killProcess = true)
    }
}
