package app.lifecycle;

import androidx.activity.k_2;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.t_2;
import androidx.lifecycle.z;

import internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.sysavan.sscore.Logger;

import nb.Unit;

/**
 * Live data that hands each new value to one observer, once.
 */
public final class SingleLiveEvent<T> extends z<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void e(t_2 owner, a0_2<? super T> observer) {
        Intrinsics.f(owner, "owner");
        // A failure while logging is handed to k_2.b and does not stop registration.
        if (this.c > 0) {
            try {
                Logger.LoggerHelper.getLogger("Membership")
                        .debug("Multiple observers registered but only one will be notified of changes.", (Throwable) null);
                Unit unit = Unit.a;
            } catch (Throwable e) {
                k_2.b(e);
            }
        }
        // Every observer is wrapped, and all wrappers share the single pending flag.
        super.e(owner, new SingleEventObserver(this, observer));
    }

    @Override
    public final void j(T value) {
        // The flag must be set before dispatch, or the wrappers would find it clear and drop this
        // value.
        this.pending.set(true);
        super.j(value);
    }
}
