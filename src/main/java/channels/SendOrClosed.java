/*
 * Shared contract of Closed and SendElement nodes for poll results and for resuming a send.
 */
package channels;

import kotlinx.coroutines.internal.r_2;

public interface SendOrClosed<E> {
    Object getPollResult();

    void completeResumeSend();

    r_2 tryResumeSend(Object value);
}
