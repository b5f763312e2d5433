/*
 * Key-value contract for the membership module's local persistence, implemented by
 * PreferenceStorage.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local;

public interface Storage {
    long getOfflineExpiresDate();

    String getString(String key);

    boolean isPreLiveMode();

    void putString2(String key, String value);

    void setOfflineExpiresDate(long time);

    void setPreLiveMode(boolean isPreLive);
}
