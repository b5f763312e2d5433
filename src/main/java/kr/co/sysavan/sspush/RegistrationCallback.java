package kr.co.sysavan.sspush;

import android.content.Context;

import kr.co.sysavan.sspatcher.DownloadTask;

/** The legacy push server took the registration: it is not sent again until the token changes or the fifth time. */
final class RegistrationCallback implements DownloadTask.Callback {
    private final Context context;

    RegistrationCallback(SSPushReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(DownloadTask task) {
        if (task.getData() != null) PushSettings.putBoolean(context, "dirty", false);
    }
}
