/*
 * Hands work to the Cocos2d-x GL thread: enqueue posts an action through the current activity's
 * runOnGLThread, and execute wraps an action in a ResumingAction so a suspended caller resumes
 * with the action's result once the GL thread has run it.
 */
package kr.co.sysavan.ssgamelib;

import nb.Unit;

import org.cocos2dx.lib.Cocos2dxActivity;

import coroutine.context.Continuation;
import coroutines.SafeContinuation;

import lambdas.IndexedRunnable;

import functions.Function0;

import jvm.Intrinsics;

public final class SharedGLQueue {
    public static final SharedGLQueue INSTANCE = new SharedGLQueue();

    private SharedGLQueue() {}

    public static void invokeAction(Function0 function0) {
        runAction(function0);
    }

    private static final void runAction(Function0 function0) {
        Intrinsics.checkNotNullParameter(function0, "$tmp0");
        function0.invoke();
    }

    public final void enqueue(Function0<Unit> action) {
        Cocos2dxActivity requireActivity;
        Intrinsics.checkNotNullParameter(action, "action");
        requireActivity = Cocos2dxActivity.getActivity();

        // If no Cocos2dxActivity is available the action is neither posted nor run.
        if (requireActivity != null) requireActivity.runOnGLThread(new IndexedRunnable(2, action));
    }

    public final <T> Object execute(Function0<? extends T> function0, Continuation<? super T> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(intrinsics.CoroutineIntrinsics.intercepted(continuation));
        INSTANCE.enqueue(new ResumingAction(function0, safeContinuation));
        // getOrThrow returns the suspension marker unless the action has already resumed the
        // continuation, in which case it returns the result directly.
        return safeContinuation.getOrThrow();
    }
}
