/*
 * Wraps a click callback so rapid repeats are dropped. The time of the last click that passed
 * lives in a LongRef, so listeners given the same ref debounce together.
 */
package schedule;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Passes a click on only when the previous one passed at least half a second earlier.
 */
public final class DebouncedClickListener implements View.OnClickListener {
    public static final long INTERVAL_MILLIS = 500L;

    public final Ref.LongRef lastClickTime;
    public final Function1 onClick;
    public final View view;

    public DebouncedClickListener(Ref.LongRef lastClickTime, Function1 onClick, View view) {
        this.lastClickTime = lastClickTime;
        this.onClick = onClick;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has passed yet. Dropped clicks keep the old time: after clicks at
        // 1000 and 1400 ms, the second is dropped (400 < 500), and one at 1600 passes (600 ms
        // after 1000).
        if (this.lastClickTime.element != 0L && now - this.lastClickTime.element < INTERVAL_MILLIS) {
            return;
        }
        this.lastClickTime.element = now;
        this.onClick.invoke(this.view);
    }
}
