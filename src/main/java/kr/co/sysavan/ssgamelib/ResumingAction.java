/*
 * Wraps a function so it can be queued and still deliver a result to a suspended coroutine: invoke
 * runs the action, passes its return value to the continuation's resumeWith, and returns Unit to
 * whoever ran it.
 */
package kr.co.sysavan.ssgamelib;

import nb.Unit;

import coroutine.context.Continuation;
import coroutines.SafeContinuation;

import functions.Function0;

import jvm.Lambda;

/** Runs the action and resumes the continuation with its result. */
public final class ResumingAction extends Lambda implements Function0 {
    public final Continuation continuation;
    public final Function0 action;

    @Override
    public final Object invoke() {
        Object invoke = action.invoke();
        continuation.resumeWith(invoke);
        return Unit.INSTANCE;
    }

    public ResumingAction(Function0 action, SafeContinuation continuation) {
        super(0);
        this.continuation = continuation;
        this.action = action;
    }
}
