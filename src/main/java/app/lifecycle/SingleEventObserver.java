/*
 * Wraps an observer registered through SingleLiveEvent and gates each delivery on that event's
 * shared pending flag.
 */
package app.lifecycle;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class SingleEventObserver implements Observer {
    public final SingleLiveEvent event;
    public final Observer observer;

    public SingleEventObserver(SingleLiveEvent event, Observer observer) {
        this.event = event;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        SingleLiveEvent event = this.event;
        Intrinsics.checkNotNullParameter(event, "this$0");
        Observer observer = this.observer;
        Intrinsics.checkNotNullParameter(observer, "$observer");
        // Swapping true to false atomically lets only the first wrapper that sees a new value
        // deliver it; other wrappers and redeliveries of that value find false and skip.
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }
}
