/*
 * Keeps membership settings in one private SharedPreferences file and exposes its strings,
 * booleans and longs through Storage. Every write uses apply, so the disk write is queued while
 * reads see the new value at once.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStorage implements Storage {
    public static final Companion Companion = new Companion();
    private static final String STORAGE_NAME = "awesome_membership_storage";
    private final Context context;
    private final SharedPreferences pref;

    public PreferenceStorage(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE, and the application context makes the preferences independent of
        // the component that was passed in.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(STORAGE_NAME, 0);
        this.pref = sharedPreferences;
    }

    @Override
    public final void setPreLiveMode(boolean isPreLive) {
        this.pref.edit().putBoolean("pre_live_mode_v3", isPreLive).apply();
    }

    @Override
    public final boolean isPreLiveMode() {
        return this.pref.getBoolean("pre_live_mode_v3", false);
    }

    @Override
    public final String getString(String key) {
        return this.pref.getString(key, null);
    }

    @Override
    public final void putString2(String key, String value) {
        // Passing a null value removes the key, so a later getString returns null.
        this.pref.edit().putString(key, value).apply();
    }

    @Override
    public final void setOfflineExpiresDate(long time) {
        this.pref.edit().putLong("offline_expires_date_v2", time).apply();
    }

    @Override
    public final long getOfflineExpiresDate() {
        // Returns -1 when nothing has been stored, and MembershipCacheImpl treats -1 as expired.
        return this.pref.getLong("offline_expires_date_v2", -1);
    }

    public static final class Companion {
    }
}
