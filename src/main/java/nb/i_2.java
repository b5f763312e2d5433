/*
 * Computes a value once, on the first getValue(), and caches it. _value starts at the c1.d_2.v
 * marker, and getValue replaces that marker with the initializer's result under a lock. After
 * that, reads return the cached value without locking, and the initializer reference is cleared.
 */
package nb;

import java.io.Serializable;

public final class i_2<T> implements d_2<T>, Serializable {

    public wb.a_2<? extends T> initializer;

    public final Object lock;

    /**
     * Declared volatile so that a value stored under the lock is visible to the unlocked fast-path
     * read in getValue.
     */
    public volatile Object _value = c1.d_2.v;

    public String toString() {
        // Reads _value without calling the initializer, so printing never forces the computation.
        return this._value != c1.d_2.v ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public i_2(wb.a_2<? extends T> initializer) {
        this.initializer = initializer;
        this.lock = this;
    }

    @Override
    public T getValue() {
        T value;
        Object current = this._value;
        c1.d_2 uninitialized = c1.d_2.v;
        if (current != uninitialized) {
            return (T) current;
        }
        // The check is repeated under the lock so that two threads passing the first check
        // together run the initializer only once. The second thread returns the stored result.
        synchronized (this.lock) {
            value = (T) this._value;
            if (value == uninitialized) {
                wb.a_2<? extends T> init = this.initializer;
                xb.i_2.c(init);
                value = init.i();
                this._value = value;
                this.initializer = null;
            }
        }
        return value;
    }
}
