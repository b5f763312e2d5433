/*
 * Works like the context-carrying variant but without a context: the first invokeSuspend runs the
 * block with receiver and this, and the next call returns the resumed value.
 */
package coroutines

import androidx.activity.throwOnFailure
import coroutine.RestrictedContinuation
import kotlin.coroutines.Continuation

internal class ReceiverSuspendLambda(
    private val receiver: Any,
    completion: Continuation<Any?>,
    private val block: Function2<Any, Continuation<Any?>, Any?>
) : RestrictedContinuation(completion) {
    private var label = 0

    public override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                result.throwOnFailure()
                // The block's return value goes straight back to the caller, and a resumption
                // comes back later through this continuation.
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
