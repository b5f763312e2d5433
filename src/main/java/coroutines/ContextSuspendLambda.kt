/*
 * Runs a two-argument block once on behalf of a caller's continuation, carrying an explicit
 * coroutine context, and steps through label from the first call to the resumed result.
 */
package coroutines

import androidx.activity.throwOnFailure
import coroutine.BaseContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class ContextSuspendLambda(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: Function2<Any, Continuation<Any?>, Any?>,
    private val receiver: Any
) : BaseContinuation(completion, context) {
    /**
     * The value is 0 before the block runs, 1 while waiting to be resumed, and 2 once finished;
     * any call after that throws.
     */
    private var label = 0

    public override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                result.throwOnFailure()
                // The block gets this object as its continuation, so a later resumption re-enters
                // invokeSuspend at label 1.
                return block(receiver, this)
            }

            1 -> {
                label = 2
                result.throwOnFailure()
                return result
            }

            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
