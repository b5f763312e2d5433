package kr.co.sysavan.sspush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.push.PrefsStore;
import appinfo.AppInfoKt;
import com.google.firebase.messaging.FirebaseMessaging;
import kr.co.sysavan.sscore.SSAppHolder;

/**
 * The legacy receiver's settings: its values live in the push preferences (PrefsStore), the on/off switch
 * is the engine's push switch, and the notification's icon and color are the Firebase messaging entries of
 * the app's meta-data, as for the current push.
 */
final class PushSettings {
    private PushSettings() {
    }

    static boolean isPushDisabled(Context context) {
        return !PrefsStore.INSTANCE.getPushEnabled().get(true);
    }

    static String getString(Context context, String key) {
        return PrefsStore.INSTANCE.getString(key);
    }

    static void putString(Context context, String key, String value) {
        PrefsStore.INSTANCE.setString(key, value);
    }

    static boolean getBoolean(Context context, String key) {
        return PrefsStore.INSTANCE.getBoolean(key, false);
    }

    static void putBoolean(Context context, String key, boolean value) {
        PrefsStore.INSTANCE.setBoolean(key, value);
    }

    static int getInt(Context context, String key) {
        return PrefsStore.INSTANCE.getPrefs().getInt(key, 0);
    }

    static void putInt(Context context, String key, int value) {
        PrefsStore.INSTANCE.setInt(value, key);
    }

    /** No app part registers an interceptor. */
    static PushInterceptor getInterceptor() {
        return null;
    }

    /** The app sets no title of its own: the receiver uses the app's name. */
    static String getNotificationTitle(Context context) {
        return "";
    }

    /** -1 when the app names no icon: the receiver uses the app's icon. */
    static int getNotificationIcon(Context context) {
        int icon = SSAppHolder.getAppMetaData().getInt("com.google.firebase.messaging.default_notification_icon", 0);
        return icon != 0 ? icon : -1;
    }

    static int getNotificationColor(Context context) {
        return SSAppHolder.getAppMetaData().getInt("com.google.firebase.messaging.default_notification_color", -1);
    }

    /** The app has no default big picture: a "def" picture message shows as a plain notification. */
    static int getBigPictureResId(Context context) {
        return -1;
    }

    static String getLaunchActivityName(Context context) {
        ComponentName component = AppInfoKt.getLaunchIntent(context).getComponent();
        return component != null ? component.getClassName() : "";
    }

    /** The badge broadcast of the current push (its package and launcher activity). */
    static void setBadgeCount(Context context, int count, String packageName, String className) {
        SSPush.INSTANCE.updateBadgeCount(count);
    }

    /** C2DM asks to register again: the token comes anew from Firebase, the push service the app has, as a registration. */
    static void retryRegistration(Context context) {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token ->
                context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                        .setPackage(context.getPackageName()).putExtra(SSPushReceiver.REGISTRATION_ID, token)));
    }
}
