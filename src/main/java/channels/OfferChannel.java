/*
 * OfferChannel reports its buffer as always full and reworks offerInternal around the parent's
 * result tokens. An EMPTY_TOKEN result is passed straight back. An OFFER_SUCCESS_TOKEN result
 * makes it link a SendBuffered node into the queue and try again. Any other result must be a
 * Closed node, or an IllegalStateException is thrown.
 */
package channels;

import app.ads.util.AdsUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.internal.r_2;

public final class OfferChannel<E> extends AbstractChannel<E> {

    public OfferChannel(Function1<? super E, Unit> onUndeliveredElement) {
        super(onUndeliveredElement);
    }

    @Override
    public final boolean isBufferAlwaysFull() {
        return true;
    }

    @Override
    public final boolean isBufferFull() {
        return true;
    }

    @Override
    public final Object offerInternal(E element) {
        Object result;
        while (true) {
            result = super.offerInternal(element);
            r_2 emptyToken = AdsUtils.EMPTY_TOKEN;
            if (result == emptyToken) {
                return emptyToken;
            }
            if (result != AdsUtils.OFFER_SUCCESS_TOKEN) {
                break;
            }

            // Append the element to the queue unless a waiting node already sits at its tail
            kotlinx.coroutines.internal.g_2 queue = this.queue;
            AbstractSendChannel.SendBuffered node = new AbstractSendChannel.SendBuffered<>(element);
            SendOrClosed waiting;
            // Repeats until either the node returned by queue.s() is a SendOrClosed, or l(node,
            // queue) returns true and the new node is linked.
            while (true) {
                kotlinx.coroutines.internal.h_2 previous = queue.s();
                if (previous instanceof SendOrClosed) {
                    waiting = (SendOrClosed) previous;
                    break;
                }
                if (previous.l(node, queue)) {
                    waiting = null;
                    break;
                }
            }
            // A linked node yields EMPTY_TOKEN, and a Closed node found instead is returned. Any
            // other SendOrClosed sends control back to the outer loop to call super.offerInternal
            // again.
            if (waiting == null) {
                return emptyToken;
            }
            if (waiting instanceof Closed) {
                return waiting;
            }
        }

        if (!(result instanceof Closed)) {
            throw new IllegalStateException(("Invalid offerInternal result " + result).toString());
        }
        return result;
    }
}
