/*
 * Schedules and cancels local notifications as alarms. addLocalPush parses a timestamp, cancels
 * any alarm already held under the same key, stores the notification as JSON in SSLocalPush.prefs
 * under its request code and registers a broadcast to SSLocalPush with AlarmManager. The key is
 * turned into the request code, so adding and removing with one key reach the same alarm.
 * removeAllLocalPushes works from the stored JSON rather than from keys.
 */
package kr.co.sysavan

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspush.SSLocalPush
import app.push.ScheduledNotification
import org.json.JSONObject

object SSGameLocalPush {

    @JvmStatic
    fun addLocalPush(
        key: String,
        date: String,
        msg :String,
        badgeNumber: Int,
        picturePath: String
    ) {

        val now = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        try {
            // Expects 14 digits from year down to second. A parse failure is swallowed: the
            // formatter's own calendar then still holds its default-century start, 80 years back,
            // so the check below schedules nothing.
            simpleDateFormat.parse(date)
        } catch (e: ParseException) {
        }

        // The parsed moment is read back from the formatter's own calendar rather than from the
        // value parse returns.
        val cal = simpleDateFormat.calendar

        if (cal.before(now)) {
            // 과거에 이미 지났으면 알림을 예약하지 않는다.
            return
        }

        // Cancelling first means a repeat call with the same key replaces the earlier alarm rather
        // than adding a second.
        removeLocalPush(key)

        var extToken = ""

        // Example: the key "a" has hashCode 97, so its PendingIntent, intent action and prefs
        // entry all use 97 or "97".
        val requestCode = convertKeyToReqCode(key)
        val info = ScheduledNotification(requestCode, cal, msg, "", picturePath, extToken, false, Random().nextInt())

        val context = SSAppHolder.sharedApplication
        val intent = Intent(context, SSLocalPush::class.java)
        intent.putExtra("localpushinfo", info.toJson().toString())
        val reqCode = info.requestCode
        // PendingIntent matching ignores extras, so a per-code action keeps intents for different
        // codes apart.
        intent.action = reqCode.toString()
        val sdkInt = Build.VERSION.SDK_INT
        // FLAG_UPDATE_CURRENT puts this notification's JSON into any existing matching
        // PendingIntent.
        val pendingIntent = PendingIntent.getBroadcast(
            context, reqCode, intent,
            (if (sdkInt >= 23) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
        )
        SSLocalPush.prefs.edit {
            putString(reqCode.toString(), info.toJson().toString())
        }
        val manager = ContextCompat.getSystemService(context, AlarmManager::class.java)!!
        // From Android 12 on, exact alarms need the SCHEDULE_EXACT_ALARM permission
        val canScheduleExact = if (sdkInt >= 31) {
            ContextCompat.checkSelfPermission(
                SSAppHolder.sharedApplication,
                "android.permission.SCHEDULE_EXACT_ALARM"
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
        val triggerCal = info.fireTime
        // Below API 23 only plain set is used; from 23 on, the allow-while-idle variants can fire
        // during Doze, exactly only when the permission is held.
        if (sdkInt < 23) {
            manager.set(AlarmManager.RTC_WAKEUP, triggerCal.timeInMillis, pendingIntent)
        } else {
            val timeInMillis = triggerCal.timeInMillis
            if (canScheduleExact) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent)
            } else {
                manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent)
            }
        }
    }

    @JvmStatic
    fun removeAllLocalPushes() {
        // A value that is not a String or not valid JSON is logged and skipped, so one bad entry
        // does not stop the others being cancelled.
        SSLocalPush.prefs.all.values.mapNotNull {
            runCatching {
                val jsonObject = JSONObject(it as String)
                ScheduledNotification.ScheduledNotificationParser.fromJson(jsonObject)
            }.onFailure {
                SSLocalPush.getLogger().e("..", it)
            }.getOrNull()
        }.distinct().forEach {
            SSLocalPush.cancelAlarm(it.requestCode)
        }
    }

    @JvmStatic
    private fun convertKeyToReqCode(key: String): Int {
        return key.hashCode()
    }

    @JvmStatic
    fun removeLocalPush(key: String) {
        val reqCode = convertKeyToReqCode(key)
        SSLocalPush.cancelAlarm(reqCode)
    }
}
