/*
 * Shows a BravaRelDialog over the current activity and relays the user's choice to native code.
 * showBravaRel posts to the main handler, each dialog button runs an action that calls
 * sendBravaRelResult, and that method enqueues a task which later calls nativeSendBravaRelResult
 * with the same request code.
 */
package kr.co.sysavan.cocos2dx.common;

import android.app.Activity;
import kr.co.sysavan.ssgamelib.SharedGLQueue;
import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.sscore.SSAppHolder;

import bravarel.BravaRelDialog;

import kotlin.jvm.internal.Intrinsics;

public final class BravaRelProxy {

    public static final BravaRelProxy INSTANCE = new BravaRelProxy();

    private BravaRelProxy() {
    }

    public static final void showBravaRel(final int requestCode) {
        SSAppHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getCurrentActivity();
                // Throws if no activity is current when the posted runnable runs; the dialog is
                // then not shown and no result is sent.
                Intrinsics.checkNotNull(activity);
                new BravaRelDialog(activity, new BravaRelAllowAction(requestCode), new BravaRelDenyAction(requestCode)).show();
            }
        });
    }

    final native void nativeSendBravaRelResult(boolean isSucceed, int requestCode);

    final void sendBravaRelResult(final boolean isAllow, final int requestCode) {
        SharedGLQueue.INSTANCE.enqueue(new BravaRelResultTask(requestCode, isAllow));
    }

}
