/*
 * Continuation object for SSUDID.getUDIDFromOtherAppOrGenerate. When resumed, it records the
 * incoming result and calls that method again with itself, so the method can read label and result
 * to continue where it left off.
 */
package kr.co.sysavan.sscore;

import coroutine.context.Continuation;

import coroutine.ContinuationImpl;
import coroutine.DebugMetadata;

@DebugMetadata(c = "kr.co.sysavan.sscore.SSUDID", f = "SSUDID.kt", l = {102}, m = "getUDIDFromOtherAppOrGenerate")
public final class UdidFetchContinuation extends ContinuationImpl {
    public SSUDID spilledReceiver;
    public int label;
    public final SSUDID owner;
    public Object result;

    public UdidFetchContinuation(SSUDID owner, Continuation<? super UdidFetchContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value or failure this continuation was resumed with, kept for the re-entered method
        // to read.
        this.result = obj;
        // marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // Passes itself back with the stored owner instead of starting a new call.
        return SSUDID.getUDIDFromOtherAppOrGenerate(this.owner, this);
    }
}
