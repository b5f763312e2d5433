/*
 * Continuation base that keeps a coroutine context and caches an intercepted form of itself. The
 * context comes from the completion unless one is passed explicitly. intercepted() asks the
 * context's ContinuationInterceptor once and stores the result, or this when there is no
 * interceptor or it returns null. releaseIntercepted hands that wrapper back to the interceptor
 * and then stores a completed marker.
 */
package coroutine;

import coroutine.context.Continuation;
import coroutines.CoroutineContext;
import coroutines.ContinuationInterceptor;

import internal.Intrinsics;

public abstract class BaseContinuation extends ContinuationImpl {
    public BaseContinuation(Continuation<Object> completion) {
        // A null completion gives a null context, which getContext then rejects.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public BaseContinuation(Continuation<Object> completion,
                            CoroutineContext context) {
        super(completion);
        _context = context;
    }

    private final CoroutineContext _context;

    @Override
    public CoroutineContext getContext() {
        final CoroutineContext context = _context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    private transient Continuation<Object> intercepted;

    @Override
    public void releaseIntercepted() {
        final Continuation<Object> intercepted = this.intercepted;
        // Null means intercepted() was never called, and this means no interceptor wrapped it; in
        // both cases nothing is handed back.
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element element = getContext()
                    .get(ContinuationInterceptor
                            .Key.INSTANCE);
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element)
                    .releaseInterceptedContinuation(intercepted);
        }
        // Marks this continuation as already released
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    public final Continuation<Object> intercepted() {
        Continuation<Object> intercepted = this.intercepted;
        // Only null triggers a lookup, so after release the completed marker is returned instead
        // of a new wrapper.
        if (intercepted == null) {
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key.INSTANCE);
            if (interceptor == null) {
                intercepted = this;
            } else {
                intercepted = interceptor.interceptContinuation(this);
                if (intercepted == null) {
                    intercepted = this;
                }
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }
}
