/*
 * Carries the inputs for consuming one Google item. A Builder takes the sku in its constructor and
 * an optional callback through a setter. The Google constructor then copies both into final fields
 * that are read back through getters.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public abstract class ConsumeParams extends Params {

    /**
     * ConsumeParams.Google
     *
     * Google Consume params
     *
     * @param sku Google item sku
     * @param callback consume 결과 callback
     */
    public static final class Google extends ConsumeParams {
        private final String sku ;
        private final Function1<Result<? extends ConsumeResult>, Unit> callback ;

        /**
         * Copies the builder's values once, so a later setCallback on the builder does not change
         * this object. The sku is copied without a null check, so a null sku given to the Builder
         * is kept as null.
         */
        public Google(Builder builder) {
            this.callback = builder.getCallback();
            this.sku = builder.getSku();
        }

        public Function1<Result<? extends ConsumeResult>, Unit> getCallback() {
            return callback;
        }

        public String getSku() {
            return sku;
        }

        public static final class Builder extends Params.Builder<Builder>{
            private final String sku ;
            private Function1<Result<? extends ConsumeResult>, Unit> callback ;

            public Builder(String sku) {
                this.sku = sku;
            }

            public String getSku() {
                return sku;
            }

            public Function1<Result<? extends ConsumeResult>, Unit> getCallback() {
                return callback;
            }

            /**
             * Takes a raw Function1, so the compiler does not check the callback's argument type;
             * it must accept a Result of ConsumeResult.
             */
            public void setCallback(Function1 callback) {
                this.callback = callback;
            }
        }
    }
}
