/*
 * Continuation base for coroutines that may only run with an empty context: the constructor
 * rejects completions carrying any other context, and getContext always returns
 * EmptyCoroutineContext.
 */
package coroutine;

import coroutine.context.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

public abstract class RestrictedContinuation extends ContinuationImpl {
    public RestrictedContinuation(Continuation<Object> completion) {
        super(completion);
        // Reads as (context == INSTANCE) == false, an identity test; a null completion passes.
        if (completion != null
                && completion.getContext()
                == EmptyCoroutineContext.INSTANCE == false) {
            throw new IllegalArgumentException(
                    "Coroutines with restricted suspension must have EmptyCoroutineContext"
                            .toString()
            );
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
