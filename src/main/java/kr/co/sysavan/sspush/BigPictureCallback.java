/*
 * Shows a legacy push's notification once its big picture download ends. If the bytes decode to a
 * bitmap, the notification uses a big picture style; otherwise the builder's plain notification is
 * shown. The constructor captures every value that showNotification needs, so the callback can run
 * later on the main thread.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import kr.co.sysavan.sspatcher.DownloadTask;

/** The big picture of a legacy push came (or not): shows the notification with it, or plain. */
final class BigPictureCallback implements DownloadTask.Callback {
    private final SSPushReceiver receiver;
    private final DownloadTask download;
    private final NotificationCompat.Builder builder;
    private final String title;
    private final String body;
    private final int msgId;
    private final Context context;
    private final Intent intent;
    private final String runApp;
    private final PushInterceptor interceptor;
    private final PushMessage pushMessage;

    BigPictureCallback(SSPushReceiver receiver, DownloadTask download, NotificationCompat.Builder builder, String title,
                       String body, int msgId, Context context, Intent intent, String runApp, PushInterceptor interceptor,
                       PushMessage pushMessage) {
        this.receiver = receiver;
        this.download = download;
        this.builder = builder;
        this.title = title;
        this.body = body;
        this.msgId = msgId;
        this.context = context;
        this.intent = intent;
        this.runApp = runApp;
        this.interceptor = interceptor;
        this.pushMessage = pushMessage;
    }

    @Override
    public void onComplete(DownloadTask task) {
        // Reads from the captured download rather than the task argument; the data is null when
        // the request failed or the response was unsuccessful.
        byte[] data = download.getData();
        // decodeByteArray returns null for bytes that are not an image, so an unreadable picture
        // falls back to the plain notification, just as a failed download does.
        Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            receiver.showNotification(builder.build(), msgId, context, intent, runApp, interceptor, pushMessage);
            return;
        }
        // The style wraps the same builder, so the icon and texts already set carry over; the
        // title and body here appear in the expanded view.
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
        style.setBigContentTitle(title);
        style.setSummaryText(body);
        style.bigPicture(picture);
        receiver.showNotification(style.build(), msgId, context, intent, runApp, interceptor, pushMessage);
    }
}
