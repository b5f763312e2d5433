/*
 * Closed is the queue node that marks a closed channel and carries its cause. Its offer and poll
 * results are the node itself, so callers get the Closed object back, and its three send and
 * receive hooks do nothing.
 */
package channels;

import androidx.fragment.app.y0_2;

import kotlinx.coroutines.f0_2;
import kotlinx.coroutines.internal.r_2;

public final class Closed<E> extends Send implements SendOrClosed<E> {
    public final Throwable cause;

    public Closed(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final Object getOfferResult() {
        return this;
    }

    @Override
    public final Object getPollResult() {
        return this;
    }

    @Override
    public final void cancelSend() {
    }

    @Override
    public final void completeResumeSend() {
    }

    @Override
    public final void resumeReceiveClosed() {
    }

    @Override
    public final String toString() {
        return "Closed@" + f0_2.a(this) + "[" + this.cause + ']';
    }

    @Override
    public final r_2 tryResumeSend(Object value) {
        return y0_2.w;
    }
}
