/*
 * Saves the state of a suspended purchase call on BaseProductUseCase so that, when the coroutine
 * resumes, invokeSuspend can re-enter purchaseInternal with this object as its continuation.
 */
package amazon.product;

import kr.co.sysavan.pinkfongid.membership.data.request.Request;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "kr.co.sysavan.pinkfongid.membership.domain.amazon.BaseProductUseCase", f = "BaseProductUseCase.kt", l = {39, 44, 48, 49}, m = "purchase$suspendImpl")
public final class PurchaseContinuation<T extends Request> extends ContinuationImpl {
    public BaseProductUseCase useCase;
    public final BaseProductUseCase this$0;
    public Object request;
    public Object result;
    public boolean isRetry;

    // Resume point of the state machine. invokeSuspend sets its sign bit, which by the Kotlin
    // coroutine convention marks the call as a resumption rather than a fresh start.
    public int label;
    public PurchaseContinuation(BaseProductUseCase baseProductUseCase, Continuation<? super PurchaseContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = baseProductUseCase;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BaseProductUseCase.purchaseInternal(this.this$0, (Request) null, this);
    }
}
