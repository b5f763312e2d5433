/*
 * Zero-argument function that, when invoked, reports a capture result through
 * CameraProxy.nativeNotifyOnCameraProxyCaptureComplete, passing an empty guid along with the
 * stored success flag and file name.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class CaptureCompleteCallback extends Lambda<Unit> implements Function0<Unit> {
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
