/*
 * Coroutine body that shows a brief toast through the application held by SSAppHolder. It stores
 * only the message and is recreated for each coroutine start.
 */
package kr.co.sysavan.sscore;

import android.widget.Toast;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@DebugMetadata(c = "kr.co.sysavan.sscore.SSToast$showShort$1", f = "SSToast.kt", l = {}, m = "invokeSuspend")
public final class ShortToastJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $message;

    public ShortToastJob(String str, Continuation<? super ShortToastJob> continuation) {
        super(2, (Continuation) continuation);
        this.$message = str;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each start gets its own instance holding the same message.
        return (Continuation) new ShortToastJob(this.$message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the first argument to CoroutineScope and runs the body right away.
        return ((ShortToastJob) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown; there are no suspension points, so the toast is
        // shown in this single step.
        kotlin.ResultKt.throwOnFailure(obj);
        Toast.makeText(SSAppHolder.getSharedApplication(), this.$message, 0).show();
        return Unit.INSTANCE;
    }
}
