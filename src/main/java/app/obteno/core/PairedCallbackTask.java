/*
 * Sends each ra.b_2 event to two handlers, first and then second. Used as a listener task, it
 * calls l0().
 */
package app.obteno.core;

public final class PairedCallbackTask implements y5.o.a_2, ra.a_2.a_3 {
    public final Object first;
    public final Object second;

    @Override
    public final void b(Object target) {
        b_2 listener = (b_2) target;
        listener.l0();
    }

    @Override
    public final void c(ra.b_2 event) {
        ((ra.a_2.a_3) first).c(event);
        ((ra.a_2.a_3) second).c(event);
    }

    public PairedCallbackTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
