/*
 * Wraps one channel outcome in ChannelResult, whose equality, hash and text all come from the
 * wrapped value. FailedResult marks a failure, and its subclass ClosedResult adds the closing
 * cause. The shared failed instance is built once in the static initializer.
 */
package channels;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelResult<T> {

    public static final ChannelResult.FailedResult failed;
    /**
     * Any object, including null or a FailedResult. Two results are equal exactly when
     * Intrinsics.areEqual holds for their values.
     */
    public final Object value;

    static {
        failed = new ChannelResult.FailedResult();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ChannelResult && Intrinsics.areEqual(this.value, ((ChannelResult) other).value);
    }

    public ChannelResult(Object value) {
        this.value = value;
    }

    @Override
    public final int hashCode() {
        Object value = this.value;
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final String toString() {
        Object value = this.value;
        // A ClosedResult value prints as Closed(cause). Every other value prints as Value(...),
        // even a plain FailedResult, which gives Value(Failed).
        return value instanceof ChannelResult.ClosedResult ? ((ChannelResult.ClosedResult) value).toString() : "Value(" + value + ")";
    }

    public static class FailedResult {
        public FailedResult() {
        }

        @Override
        public String toString() {
            return "Failed";
        }
    }

    public static final class ClosedResult extends ChannelResult.FailedResult {

        /**
         * May be null: a null cause hashes to 0, and two null-cause instances are equal.
         */
        public final Throwable cause;

        public ClosedResult(Throwable cause) {
            this.cause = cause;
        }

        @Override
        public final boolean equals(Object other) {
            return other instanceof ChannelResult.ClosedResult && Intrinsics.areEqual(this.cause, ((ChannelResult.ClosedResult) other).cause);
        }

        @Override
        public final int hashCode() {
            Throwable cause = this.cause;
            return cause != null ? cause.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "Closed(" + this.cause + ')';
        }
    }
}
