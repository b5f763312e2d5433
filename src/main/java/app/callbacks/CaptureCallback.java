package app.callbacks;

import kr.co.sysavan.cocos2dx.common.CameraHelper;
import kr.co.sysavan.cocos2dx.common.CaptureCompleteCallback;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

/**
 * Hands a capture result of {@link CameraHelper} on to native, on the GL queue.
 */
public final class CaptureCallback implements CameraHelper.OnCaptureComplete {
    public final int kind;

    public CaptureCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCaptureComplete(boolean bSuccess, String path) {
        SharedGLQueue.INSTANCE.enqueue(new CaptureCompleteCallback(path, bSuccess));
    }
}
