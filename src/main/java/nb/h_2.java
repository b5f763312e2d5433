/*
 * Models a result as either a plain value or a Failure that wraps a Throwable, and exceptionOrNull
 * tells the two apart by runtime type. The outer generic class carries no fields of its own and
 * only groups Failure with that static helper.
 */
package nb;

import java.io.Serializable;

public final class h_2<T> implements Serializable {

    public static final class Failure implements Serializable {

        public final Throwable exception;

        public Failure(Throwable exception) {
            xb.i_2.f(exception, "exception");
            this.exception = exception;
        }

        public boolean equals(Object other) {
            return (other instanceof Failure) && xb.i_2.a(this.exception, ((Failure) other).exception);
        }

        public int hashCode() {
            return this.exception.hashCode();
        }

        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    /**
     * Any object that is not a Failure, including null, yields null. For example, a Failure
     * wrapping an IOException yields that IOException.
     */
    public static final Throwable exceptionOrNull(Object result) {
        Failure failure = result instanceof Failure ? (Failure) result : null;
        if (failure != null) {
            return failure.exception;
        }
        return null;
    }
}
