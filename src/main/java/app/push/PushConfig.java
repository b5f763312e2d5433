package app.push;

import android.os.Bundle;

import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sspush.SSPush;

public final class PushConfig {
    // The push server; a run or test on another port sets it.
    public String serverUrl = "https://push.example";
    public final boolean enabled;
    public int notificationColor;
    public final boolean showInForeground;
    public final boolean playSound;
    public final String consentTitle;
    public final String consentBody;
    public final long cutoffTime;
    public int notificationIcon;
    public boolean forceSync;

    public PushConfig(boolean enabled) {
        this.enabled = enabled;
        // This preset survives only if reading the meta-data throws. A missing color key yields 0
        // and overrides it.
        this.notificationColor = -6381922;
        this.showInForeground = true;
        this.playSound = true;
        this.consentTitle = "마케팅 정보 수신 동의";
        this.consentBody = "서비스와 관련된 할인 이벤트 안내,고객 혜택 정보를 받으시겠습니까?";
        this.cutoffTime = 1651363200L;

        // Icon and color come from the Firebase messaging entries of the app's meta-data
        try {
            Bundle md = SSAppHolder.getAppMetaData();
            this.notificationIcon = md.getInt("com.google.firebase.messaging.default_notification_icon", 0);
            this.notificationColor = md.getInt("com.google.firebase.messaging.default_notification_color", 0);
        } catch (Exception e) {
            SSPush.INSTANCE.getLogger().error("", e);
        }

    }

    public String getBaseUrl() {
        return serverUrl;
    }

    // The constructor's flag is the tester mode sent with the registration.
    public boolean isTester() {
        return enabled;
    }
}
