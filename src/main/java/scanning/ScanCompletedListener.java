package scanning;

import android.media.MediaScannerConnection;
import android.net.Uri;

import kr.co.sysavan.cocos2dx.common.RegisterCompleteCallback;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

/**
 * Reports a photo-album registration to native once the media scanner has seen the copied file;
 * a null uri means the scan failed.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        SharedGLQueue.INSTANCE.enqueue(new RegisterCompleteCallback(path, uri != null));
    }
}
