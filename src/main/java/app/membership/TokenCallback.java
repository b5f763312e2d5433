/*
 * Completion listener for a token task. On success the result is passed, with the client, to
 * SSPush_FCM.onTokenReceived. Otherwise the task's exception is logged as a warning and no token
 * is delivered.
 */
package app.membership;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kr.co.sysavan.sspush.SSPush_FCM;

/**
 * Hands the token of a successful Firebase token task to the push client.
 */
public final class TokenCallback implements OnCompleteListener<String> {
    public final SSPush_FCM client;

    public TokenCallback(SSPush_FCM client) {
        this.client = client;
    }

    @Override
    public final void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            SSPush_FCM.onTokenReceived(client, task.getResult());
        } else {
            SSPush_FCM.logger.getValue().warning("Fetching FCM token failed", task.getException());
        }
    }
}
