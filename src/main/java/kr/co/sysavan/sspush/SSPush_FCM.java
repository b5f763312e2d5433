/*
 * Sends this device's FCM token to the push server when Google Play services are available.
 * reset() asks Firebase for a token through a TokenCallback. onTokenReceived stores a non-empty
 * token in PrefsStore under fcm_device_token and then calls setNotificationFlags. That method
 * skips the send if a sync happened within the last hour, unless it is forced, and otherwise
 * launches a SendToServerContinuation with launchPending on the IO dispatcher.
 */
package kr.co.sysavan.sspush;

import android.text.TextUtils;

import app.membership.TokenCallback;

import app.push.PrefsStore;
import app.push.PushRegistrar;
import app.push.PushStateListener;
import app.push.SendToServerContinuationKt;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.Dispatchers;

import kr.co.sysavan.sscore.PendingSingleActorLaunchKt;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.Logger;

public final class SSPush_FCM implements PushStateListener {

    /**
     * Built on the first getValue() call by SSPush_FCM$a and shared by all instances; reset and
     * onTokenReceived log through it.
     */
    public static final Lazy<Logger> logger;

    static {
        new Companion();
        logger = LazyKt.lazy(SSPush_FCM$a.INSTANCE);
    }

    @Override
    public final void setNotificationFlags(boolean userInitiated, boolean forceUpdate) {
        // A status other than 0 (ConnectionResult.SUCCESS) means Play services are missing or
        // unusable, so nothing is sent.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SSAppHolder.getSharedApplication()) != 0) {
            return;
        }

        String fcmToken = PrefsStore.INSTANCE.getString("fcm_device_token");
        if (fcmToken.length() == 0) {
            SSPush.INSTANCE.getLogger().warning(
                    "sendToSSPushServer : deviceToken or appid is empty", null);
        } else {
            // Both times default to 0 when never stored, so the hourly check never skips the first
            // send.
            long lastSyncTime = ((Number) PrefsStore.INSTANCE.getLastSyncTime().get(0L)).longValue();
            long lastFullSyncTime = ((Number) PrefsStore.INSTANCE.getLastFullSyncTime().get(0L)).longValue();

            boolean needForce = SSPush.INSTANCE.getConfig().forceSync;
            if (!needForce && !forceUpdate) {
                // 1시간 이내에 전송한 적이 있으면 건너뛴다.
                long now = System.currentTimeMillis();
                long timeCriteria = TimeUnit.HOURS.toMillis(1);
                if (userInitiated) {
                    if (now - lastFullSyncTime < timeCriteria) {
                        return;
                    }
                } else {
                    // Automatic sends use the later of the two times: with lastSyncTime 10:00,
                    // lastFullSyncTime 09:30 and now 10:40, only 40 minutes have passed, so the
                    // send is skipped.
                    long lastTime = lastSyncTime < lastFullSyncTime ? lastFullSyncTime : lastSyncTime;
                    if (now - lastTime < timeCriteria) {
                        return;
                    }
                }
            }

            // userInitiated is passed as 1 or 0, and the token and the flag also go into the
            // SendToServerContinuation tagged fcm.
            PendingSingleActorLaunchKt.launchPending(PushRegistrar.INSTANCE.getEndpoint(), userInitiated ? 1 : 0, Dispatchers.getIO(), 500L,
                    SendToServerContinuationKt.SendToServerContinuation("fcm", fcmToken, userInitiated));
        }
    }

    @Override
    public final void reset() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SSAppHolder.getSharedApplication());
        if (status != 0) {
            logger.getValue().warning("Google Play Service not available", null);
        } else {
            fetchToken(null);
        }
    }

    public final synchronized void fetchToken(final String token) {
        if (!TextUtils.isEmpty(token)) {
            onTokenReceived(this, token);
        } else {
            // 전달받은 토큰이 없으면 Firebase에서 토큰을 받아온다.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCallback(this));
        }
    }

    public static final void onTokenReceived(SSPush_FCM client, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // setString's result is logged as the changed flag and passed on as forceUpdate, so a new
        // token is sent even within the hour.
        boolean updated = PrefsStore.INSTANCE.setString("fcm_device_token", token);

        logger.getValue().debug("FCM Token: " + token + " (changed: " + updated + ")", null);

        client.setNotificationFlags(false, updated);
    }

    public static final class Companion {
    }
}
