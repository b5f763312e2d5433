package kr.co.sysavan.cocos2dx.common;

import nb.Unit;

import xb.Lambda;

import wb.Function0;

/**
 * Sends a capture result to native with an empty guid, the success flag and the file name.
 */
public final class CaptureCompleteCallback extends xb.Lambda implements Function0<Unit> {
    public final boolean success;
    public final String fileName;

    public CaptureCompleteCallback(String fileName, boolean success) {
        super(0);
        this.success = success;
        this.fileName = fileName;
    }

    @Override
    public Unit invoke() {
        CameraProxy.nativeNotifyOnCameraProxyCaptureComplete("", success, fileName);
        return Unit.INSTANCE;
    }
}
