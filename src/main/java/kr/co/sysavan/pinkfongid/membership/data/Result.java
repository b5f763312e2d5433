/*
 * Represents the outcome of a membership operation. It is either Success, carrying data and an
 * optional State, or Error, carrying a required State and possibly the exception behind it.
 * Companion builds both kinds; its fromException maps network and HTTP failures onto State values.
 * Both variants compare by value over their two fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import oe.m_2;

import xb.Intrinsics;

public abstract class Result<T> {
    public static final Companion Companion = new Companion();

    public static final class Success<T> extends Result<T> {
        private final T data;
        private final State state;

        public Success(T t, State state) {
            this.data = t;
            this.state = state;
        }

        public final T getData() {
            return this.data;
        }

        public final State getState() {
            return this.state;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Success)) {
                return false;
            }
            Success success = (Success) obj;
            // State is an enum, so reference comparison is its equality.
            return Intrinsics.a(this.data, success.data) && this.state == success.state;
        }

        @Override
        public final int hashCode() {
            T t = this.data;
            int i = 0;
            int hashCode = (t == null ? 0 : t.hashCode()) * 31;
            State state = this.state;
            if (state != null) {
                i = state.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public final String toString() {
            return "Success(data=" + this.data + ", state=" + this.state + ')';
        }
    }

    /**
     * State is required here, while exception may be null, as it is for the HTTP status mappings
     * in fromException.
     */
    public static final class Error extends Result {
        private final State error;
        private final Exception exception;

        public Error(State state, Exception exc) {
            Intrinsics.f(state, "error");
            this.error = state;
            this.exception = exc;
        }

        public final State getError() {
            return this.error;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Error)) {
                return false;
            }
            Error other = (Error) obj;
            return this.error == other.error && Intrinsics.a(this.exception, other.exception);
        }

        @Override
        public final int hashCode() {
            // error is the required state, so it is hashed without a null branch, while exception
            // counts as 0 when null.
            int hashCode = this.error.hashCode() * 31;
            Exception exc = this.exception;
            return hashCode + (exc == null ? 0 : exc.hashCode());
        }

        @Override
        public final String toString() {
            return "Error(error=" + this.error + ", e=" + this.exception + ')';
        }
    }

    public static final class Companion {
        /**
         * The companion argument is ignored, and the Success it returns always has a null state.
         */
        public static Success success(Companion companion, Object obj) {
            return new Success(obj, null);
        }

        public static Error fromState(Companion companion, State state) {
            return error(state, (Exception) null);
        }

        /**
         * UnknownHostException gives NotConnectedToInternet and keeps the exception;
         * SocketTimeoutException gives HttpRequestTimeout without it; any other exception outside
         * the m_2 branch gives UnknownError and keeps it.
         */
        public static Error fromException(Exception exc) {
            State state;
            if (exc instanceof UnknownHostException) {
                state = State.NotConnectedToInternet;
            } else if (exc instanceof m_2) {
                try {
                    State.Companion companion = State.Companion;
                    // The field t is read as a status code. 400, 401 and 408 map to their own
                    // states, and any other code from 400 to 599 maps to ServerError, all without
                    // the exception. A code outside that range, such as 302, throws; the catch
                    // then returns UnknownError carrying that IllegalArgumentException rather than
                    // exc. A code of 503 becomes ServerError.
                    int code = ((m_2) exc).t;
                    companion.getClass();
                    if (code == 400) {
                        state = State.HttpBadRequest;
                    } else if (code == 401) {
                        state = State.HttpRequestUnauthorized;
                    } else if (code == 408) {
                        state = State.HttpRequestTimeout;
                    } else if (400 <= code && code < 600) {
                        state = State.ServerError;
                    } else {
                        throw new IllegalArgumentException();
                    }
                    return error(state, (Exception) null);
                } catch (Exception caught) {
                    return error(State.UnknownError, caught);
                }
            } else if (exc instanceof SocketTimeoutException) {
                return error(State.HttpRequestTimeout, (Exception) null);
            } else {
                state = State.UnknownError;
            }
            return error(state, exc);
        }

        private Companion() {
        }

        public static Error error(State state, Exception exc) {
            Intrinsics.f(state, "error");
            return new Error(state, exc);
        }
    }

    private Result() {
    }
}
