/*
 * Abstract queue node for a pending send, with hooks for cancelling, the offer result and a closed
 * receive.
 */
package channels;

public abstract class Send extends kotlinx.coroutines.internal.h_2 {

    public abstract void cancelSend();

    public abstract Object getOfferResult();

    public abstract void resumeReceiveClosed();

}
