/*
 * Deferred photo-album completion: when invoked, it maps success to RESULT_SUCCESS (0) or
 * RESULT_ERROR_UNKNOWN (2), the same mapping registerToPhotoAlbum uses inline, and reports that
 * code to native code with the stored path.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class RegisterCompleteCallback extends Lambda<Unit> implements Function0<Unit> {
    public final String path;
    public final boolean success;

    public RegisterCompleteCallback(String path, boolean success) {
        super(0);
        this.path = path;
        this.success = success;
    }

    @Override
    public Unit invoke() {
        int notifyResult = success ? CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS : CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN;
        CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(path, notifyResult);
        return Unit.INSTANCE;
    }
}
