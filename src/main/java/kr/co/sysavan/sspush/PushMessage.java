package kr.co.sysavan.sspush;

import org.json.JSONObject;

/**
 * A legacy push message: the receiver's title and text, and the message's "extjson" options (each key the
 * field's name in snake case; a message without them is a plain text notification that opens the app).
 */
final class PushMessage {
    String contentTitle = "";
    String contentText = "";
    String ticker = "";
    String bigTitle = "";
    String bigText = "";
    int smallIcon;
    int color;
    String style = "txt";
    String bigPicture = "";
    String action = "def";
    String url = "";
    String sound = "def";
    String vibrate = "def";
    String vibratePattern = "";
    String lights = "def";
    String minVersion = "";
    String expireTime = "";
    String includeCountries = "";
    String excludeCountries = "";
    String pushId = "";
    boolean unique;
    private String infos = "";

    void parse(String extJson, String title, String msg, int smallIcon, int color) {
        this.smallIcon = smallIcon;
        this.color = color;
        JSONObject ext;
        try {
            ext = new JSONObject(extJson);
            infos = extJson;
        } catch (Exception e) {
            ext = new JSONObject();
        }
        contentTitle = title;
        contentText = msg;
        ticker = msg;
        bigTitle = ext.optString("big_title", contentTitle);
        bigText = ext.optString("big_text", msg);
        style = ext.optString("style", style);
        bigPicture = ext.optString("big_picture", bigPicture);
        action = ext.optString("action", action);
        url = ext.optString("url", url);
        sound = ext.optString("sound", sound);
        vibrate = ext.optString("vibrate", vibrate);
        vibratePattern = ext.optString("vibrate_pattern", vibratePattern);
        lights = ext.optString("lights", lights);
        minVersion = ext.optString("min_version", minVersion);
        expireTime = ext.optString("expire_time", expireTime);
        includeCountries = ext.optString("include_countries", includeCountries);
        excludeCountries = ext.optString("exclude_countries", excludeCountries);
        pushId = ext.optString("push_id", pushId);
        unique = ext.optBoolean("unique", unique);
    }

    /** The message's options as they came, for the app that opens. */
    String getInfos() {
        return infos;
    }
}
