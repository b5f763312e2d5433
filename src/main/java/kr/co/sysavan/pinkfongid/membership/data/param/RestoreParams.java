/*
 * Holds restore request inputs per store. Each variant is filled through its own Builder and
 * copied into final fields by the variant's constructor. Both variants deliver a Result of
 * IAPReceipts to the callback. Amazon carries a reset flag that its builder turns on through
 * reset(), and Google carries a full-restore flag read from its builder.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public abstract class RestoreParams extends Params {

    /**
     * RestoreParams.Amazon
     *
     * Amazon restore params
     *
     * @param isReset reset 여부
     */
    public static final class Amazon extends RestoreParams{
        private final boolean isReset ;
        private final Function1<Result<? extends IAPReceipts>, Unit> callback ;

        /**
         * Copies the callback and reset flag unchecked, so an untouched builder yields a null
         * callback and isReset false.
         */
        public Amazon(Builder builder) {
            this.callback = builder.getCallback();
            this.isReset = builder.isReset();
        }

        public final static class Builder extends Params.Builder<Builder>{
            private boolean isReset ;
            private Function1<Result<? extends IAPReceipts>, Unit> callback ;

            public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                return callback;
            }

            public void setCallback(Function1 callback) {
                this.callback = callback;
            }

            public boolean isReset() {
                return isReset;
            }

            /**
             * One-way switch: it only sets the flag to true, and the builder has no call that
             * clears it. Until reset() is called, the flag stays at its default of false.
             */
            public void reset() {
                isReset = true ;
            }
        }
    }

    /**
     * RestoreParams.Google
     *
     * Google restore params
     *
     * @param isFullRestore full restore 여부
     */
    public final static class Google extends RestoreParams{
        private final boolean isFullRestore ;
        private final Function1<Result<? extends IAPReceipts>, Unit> callback ;

        /**
         * Copies the callback and flag as they stand, so an untouched builder yields a null
         * callback and false.
         */
        public Google(Builder builder) {
            this.callback = builder.getCallback();
            this.isFullRestore = builder.isFullRestore();
        }

        public boolean isFullRestore() {
            return isFullRestore;
        }

        public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
            return callback;
        }

        public final static class Builder extends Params.Builder<Builder>{
            private boolean isFullRestore ;
            private Function1<Result<? extends IAPReceipts>, Unit> callback ;

            public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                return callback;
            }

            public void setCallback(Function1 callback) {
                this.callback = callback;
            }

            public boolean isFullRestore() {
                return isFullRestore;
            }
        }
    }
}
