package app.lifecycle;

import androidx.lifecycle.a0_2;

import internal.Intrinsics;

public final class SingleEventObserver implements a0_2 {
    public final SingleLiveEvent event;
    public final a0_2 observer;

    public SingleEventObserver(SingleLiveEvent event, a0_2 observer) {
        this.event = event;
        this.observer = observer;
    }

    @Override
    public final void g(Object value) {
        SingleLiveEvent event = this.event;
        Intrinsics.f(event, "this$0");
        a0_2 observer = this.observer;
        Intrinsics.f(observer, "$observer");
        // compareAndSet clears the shared flag atomically, so only one wrapper forwards each value
        // and the others drop it.
        if (event.pending.compareAndSet(true, false)) {
            observer.g(value);
        }
    }
}
