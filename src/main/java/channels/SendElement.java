/*
 * Base for queued send nodes. Polling always answers EMPTY_TOKEN, there is no undelivered-element
 * callback unless a subclass overrides it, and subclasses must handle being closed.
 */
package channels;

import app.ads.util.AdsUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class SendElement<E> extends kotlinx.coroutines.internal.h_2 implements SendOrClosed<E> {

    @Override
    public final Object getPollResult() {
        return AdsUtils.EMPTY_TOKEN;
    }

    public Function1<Throwable, Unit> onUndeliveredElement(E element) {
        return null;
    }

    public abstract void resumeSendClosed(Closed<?> closed);
}
