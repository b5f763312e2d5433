package kr.co.sysavan.sspush;

import android.text.TextUtils;

import app.membership.TokenCallback;

import app.ads.util.BlockingRunner;

import app.push.PrefsStore;
import app.push.PushRegistrar;
import app.push.PushStateListener;
import app.push.SendToServerContinuation;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.q0_2;

import kr.co.sysavan.sscore.PendingSingleActorLaunch;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.TaggedLogger;

import nb.i_2;

import z6.e_2;

import z7.j_2;

import xa.q_2;

public final class SSPush_FCM implements PushStateListener {

    public static final i_2 logger;

    static {
        new Companion();
        logger = new i_2<>(SSPush_FCM$a.INSTANCE);
    }

    @Override
    public final void setNotificationFlags(boolean userInitiated, boolean forceUpdate) {
        // Same status check as reset(). A non-zero status skips sending silently, with no warning
        // logged.
        if (e_2.d.d(SSAppHolder.getSharedApplication()) != 0) {
            return;
        }

        String fcmToken = PrefsStore.getString("fcm_device_token");
        // An empty stored token is only logged and nothing is sent.
        if (fcmToken.length() == 0) {
            SSPush.getLogger().warning(
                    "sendToSSPushServer : deviceToken or appid is empty", null);
        } else {
            long lastSyncTime = ((Number) PrefsStore.lastSyncTime.get(0L)).longValue();
            long lastFullSyncTime = ((Number) PrefsStore.lastFullSyncTime.get(0L)).longValue();

            boolean needForce = SSPush.getConfig().forceSync;
            // Either force flag bypasses the one-hour throttle below.
            if (!needForce && !forceUpdate) {
                // 1시간 이내에 전송한 적이 있으면 건너뛴다.
                long now = System.currentTimeMillis();
                long timeCriteria = TimeUnit.HOURS.toMillis(1);
                if (userInitiated) {
                    // User-initiated sends are throttled only by the last full sync.
                    if (now - lastFullSyncTime < timeCriteria) {
                        return;
                    }
                } else {
                    // Otherwise the later of the two sync times counts. For example, a full sync
                    // 30 min ago and a partial sync 2 h ago means the send is skipped.
                    long lastTime = lastSyncTime < lastFullSyncTime ? lastFullSyncTime : lastSyncTime;
                    if (now - lastTime < timeCriteria) {
                        return;
                    }
                }
            }

            // The 1/0 flag mirrors userInitiated. The token is sent under the "fcm" type.
            BlockingRunner.run(new PendingSingleActorLaunch(PushRegistrar.endpoint, userInitiated ? 1 : 0, q0_2.b, 500L,
                    new SendToServerContinuation("fcm", fcmToken, userInitiated, null), null));
        }
    }

    @Override
    public final void reset() {
        // A non-zero status only logs a warning. Otherwise a fresh token is requested.
        int status = e_2.d.d(SSAppHolder.getSharedApplication());
        if (status != 0) {
            ((TaggedLogger) logger.getValue()).warning("Google Play Service not available", null);
        } else {
            fetchToken(null);
        }
    }

    /**
     * A non-empty token skips Firebase. A null or empty one triggers a fetch. The lock covers only
     * starting the fetch, because the callback arrives later.
     */
    public final synchronized void fetchToken(final String token) {
        if (!TextUtils.isEmpty(token)) {
            onTokenReceived(this, token);
        } else {
            // 전달받은 토큰이 없으면 Firebase에서 토큰을 받아온다.
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            qa.a_2 instanceId = messaging.b;
            z7.i_2 tokenTask;
            // Both paths yield a task whose result goes to TokenCallback.
            if (instanceId != null) {
                tokenTask = instanceId.b();
            } else {
                j_2 completionSource = new j_2<>();
                messaging.h.execute(new q_2(messaging, completionSource));
                tokenTask = completionSource.a;
            }
            tokenTask.d(new TokenCallback(this));
        }
    }

    /**
     * Empty tokens are dropped. The setString result becomes forceUpdate, so when it is true the
     * throttle is bypassed.
     */
    public static final void onTokenReceived(SSPush_FCM client, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        boolean updated = PrefsStore.setString("fcm_device_token", token);

        ((TaggedLogger) logger.getValue()).debug("FCM Token: " + token + " (changed: " + updated + ")", null);

        // Token arrivals are never treated as user-initiated.
        client.setNotificationFlags(false, updated);
    }

    public static final class Companion {
    }
}
