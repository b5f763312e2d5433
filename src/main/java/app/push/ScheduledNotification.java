/*
 * Describes one notification to fire at a set time and converts it to and from JSON. toJson writes
 * the fire time through the shared GMT formatter, and ScheduledNotificationParser.fromJson reads
 * the same keys back through it. Only the request code and fire time are required on read.
 */
package app.push;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduledNotification {
    public final int requestCode;
    public final Calendar fireTime;
    public final String message;
    public final String data;
    public final String pictureUri;
    public final String title;
    public final boolean silentMode;
    public final int notificationId;

    public ScheduledNotification(int requestCode, Calendar fireTime, String message, String data,
                                 String pictureUri, String title, boolean silentMode, int notificationId) {
        this.requestCode = requestCode;
        this.fireTime = fireTime;
        this.message = message;
        this.data = data;
        this.pictureUri = pictureUri;
        this.title = title;
        this.silentMode = silentMode;
        this.notificationId = notificationId;
    }

    /**
     * The keys here must stay identical to the ones fromJson reads, or a round trip loses values.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonPairsKt.putPairs(json,
                new Pair("reqcode", requestCode),
                new Pair("firetime", dateFormat.format(fireTime.getTime())),
                new Pair("msg", message),
                new Pair("data", data),
                new Pair("picturepath", pictureUri),
                new Pair("silentmode", silentMode),
                new Pair("noti_id", notificationId),
                new Pair("title", title)
        );
        return json;
    }

    /**
     * Formats to whole seconds. A fire time of 09:05:07.250 GMT ends in 090507, and the 250 ms are
     * lost on a round trip.
     */
    public static final SimpleDateFormat dateFormat;

    static {
        SimpleDateFormat t = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // With the zone fixed to GMT, the stored text does not depend on the device's zone.
        t.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateFormat = t;
    }

    public static final class ScheduledNotificationParser {
        public static ScheduledNotification fromJson(JSONObject json) throws ParseException, JSONException {
            // getInt and getString throw JSONException when the key is absent. parse throws
            // ParseException for text that does not match the pattern.
            int requestCode = json.getInt("reqcode");
            // The Calendar starts in the default zone, but setTime gives it the parsed instant, so
            // the moment matches what was written.
            Calendar fireTime = Calendar.getInstance();
            Date date = dateFormat.parse(json.getString("firetime"));
            Intrinsics.checkNotNull(date);
            fireTime.setTime(date);
            // Optional keys default to empty strings, to false, or to 0 for the id.
            String message = json.optString("msg", "");
            String data = json.optString("data", "");
            String pictureUri = json.optString("picturepath", "");
            boolean silentMode = json.optBoolean("silentmode", false);
            int notificationId = json.optInt("noti_id", 0);
            String title = json.optString("title", "");
            Intrinsics.checkNotNullExpressionValue(message, "optString(\"msg\", \"\")");
            Intrinsics.checkNotNullExpressionValue(data, "optString(\"data\", \"\")");
            Intrinsics.checkNotNullExpressionValue(pictureUri, "optString(\"picturepath\", \"\")");
            Intrinsics.checkNotNullExpressionValue(title, "optString(\"title\", \"\")");
            return new ScheduledNotification(requestCode, fireTime, message, data, pictureUri, title, silentMode, notificationId);
        }
    }
}
