/*
 * Runs a MoreAppsView action behind an optional lock dialog. run calls completeBlock at once when
 * the view has no delegate or is not ready. Otherwise, if the delegate is enabled, it shows a
 * BravaRelDialog on the delegate's activity: passing runs a CompleteRunnable around completeBlock,
 * and cancelling refocuses the view. If the delegate is not enabled, it runs that CompleteRunnable
 * directly.
 */
package moreapps;

import android.app.Activity;

import callbacks.CompleteRunnable;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.moreapps.MoreAppsView;

import bravarel.BravaRelDialog;

import membership.ActivityBravaRelDelegate;
import membership.CancelCallback;
import membership.PassCallback;

public final class MoreAppsCheckRunnable implements Runnable {
    public final MoreAppsView view;
    public final Runnable completeBlock;
    public final String methodName;

    public MoreAppsCheckRunnable(MoreAppsView view, Runnable completeBlock, String methodName) {
        this.view = view;
        this.completeBlock = completeBlock;
        this.methodName = methodName;
    }


    /**
     * 키즈락이 켜져 있으면 잠금 대화상자를 거쳐 실행하고, 아니면 바로 실행한다.
     */
    @Override
    public final void run() {

        MoreAppsView view = this.view;
        Intrinsics.checkNotNullParameter(view, "this$0");
        Runnable callback = this.completeBlock;
        Intrinsics.checkNotNullParameter(callback, "$completeBlock");
        // methodName is only null-checked here; run does not otherwise use it.
        Intrinsics.checkNotNullParameter(this.methodName, "$methodName");

        MoreAppsView.BravaRelDelegate delegate = view.getShowBravaRelDelegate();
        // Without a delegate, or before the view is ready, the lock is skipped and the plain
        // callback runs, not the CompleteRunnable wrapper.
        if (delegate == null || !view.isReady) {
            callback.run();
            return;
        }

        CompleteRunnable completeRunnable = new CompleteRunnable(3, view, callback);

        // Cancelling gives the focus back to the page, for its back key.
        Runnable callback2 = view::requestFocus;
        // The delegate must be an ActivityBravaRelDelegate or this cast throws.
        ActivityBravaRelDelegate membershipDelegate = (ActivityBravaRelDelegate) delegate;
        Activity activity = membershipDelegate.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        if (membershipDelegate.enabled) {
            new BravaRelDialog(activity, new PassCallback(completeRunnable), new CancelCallback(callback2)).show();
        } else {
            // A disabled delegate still goes through the CompleteRunnable wrapper, unlike the
            // early return above.
            completeRunnable.run();
        }
    }

}
