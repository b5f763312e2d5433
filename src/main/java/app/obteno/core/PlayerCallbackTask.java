/*
 * On run, passes the stored state to the listener's o0(); the constructor drops its listenerEvent
 * argument.
 */
package app.obteno.core;

import app.membership.v1_2;

public final class PlayerCallbackTask implements y5.o.a_2 {
    public final v1_2 mediaState;

    @Override
    public final void b(Object target) {
        ((b_2) target).o0(mediaState);
    }

    public PlayerCallbackTask(b_2.a_2 listenerEvent, i4.q_2 mediaState) {
        this.mediaState = mediaState;
    }
}
