/*
 * Extends MutableLiveData with a one-shot delivery rule: setValue raises a shared flag, and every
 * observer registered through observe is wrapped in a SingleEventObserver that clears the flag on
 * first delivery.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.sysavan.sscore.Logger;

import kotlin.Unit;

/**
 * Live data that hands each new value to one observer, once.
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Shared by every wrapper; it stays true from a setValue until one wrapper consumes the value.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // A failure while logging is handed to createFailure and does not stop registration.
        if (hasActiveObservers()) {
            try {
                Logger.LoggerHelper.getLogger("Membership")
                        .debug("Multiple observers registered but only one will be notified of changes.", (Throwable) null);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
        super.observe(owner, new SingleEventObserver(this, observer));
    }

    @Override
    public final void setValue(T value) {
        // This is set before the superclass dispatches, because active observers are called during
        // super.setValue and read this flag.
        this.pending.set(true);
        super.setValue(value);
    }
}
