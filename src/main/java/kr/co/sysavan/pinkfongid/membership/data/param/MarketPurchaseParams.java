/*
 * Holds the inputs for a market purchase request, split by store, with results delivered to a
 * callback that takes a Result of IAPReceipts. Amazon receives its sku and callback straight
 * through the constructor and defines value-style equals, hashCode and toString. The Google
 * variants, NonConsume and Subs, are filled in through a Builder whose constructor fixes the
 * Activity, with sku, callback and, for Subs, an old receipt set afterwards. Each Google variant
 * fixes its type string from InApp.GoogleType, so the caller picks in-app or subscription by
 * picking the class.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import android.app.Activity;

import java.util.Objects;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public abstract class MarketPurchaseParams extends Params {

    public static final class Amazon extends MarketPurchaseParams {
        private final String sku ;
        /**
         * The contravariant wildcard lets a callback written for any supertype of Result of
         * IAPReceipts be passed in.
         */
        private final Function1<? super Result<? extends IAPReceipts>, Unit> callback ;

        public Amazon(String sku, Function1<? super Result<? extends IAPReceipts>, Unit> callback) {
            this.sku = sku;
            this.callback = callback;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Amazon)) {
                return false;
            }
            Amazon amazon = (Amazon) o;
            if (!Objects.equals(sku, amazon.sku)) {
                return false;
            }
            // Callbacks are compared with Objects.equals, which falls back to reference equality
            // unless the function's class overrides equals. So two params with the same sku but
            // separately created lambdas are not equal.
            if (!Objects.equals(callback, amazon.callback)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Multiplies the sku hash by 31 and adds the callback hash, or 0 when the callback is
            // null, so it agrees with equals on both fields. For example, a sku hash of 2 and a
            // null callback give 62. The sku is dereferenced without a guard, so this requires a
            // non-null sku.
            int result = sku.hashCode() * 31;
            return result + (callback == null ? 0 : callback.hashCode());
        }

        @Override
        public String toString() {
            return "Amazon(sku=" + sku + ", callback=" + callback + ")";
        }
    }

    public abstract static class Google extends MarketPurchaseParams{
        /**
         * Empty marker; of the two Google variants only NonConsume implements it, so instanceof
         * GoogleInApp tells an in-app purchase from a subscription.
         */
        public interface GoogleInApp {}

        public static final class NonConsume extends Google implements GoogleInApp{
            /**
             * Taken from InApp.GoogleType.InApp rather than from the builder, so every NonConsume
             * reports the in-app type.
             */
            private final String type = InApp.GoogleType.InApp.getValue() ;
            private final Activity activity ;
            private final String sku ;

            private final Function1<Result<? extends IAPReceipts>, Unit> callback ;

            /**
             * Reads the builder once; Activity and callback may be null. A null sku throws
             * IllegalStateException, so setSku must be called on the builder before this
             * constructor runs.
             */
            public NonConsume(Builder builder) {
                this.activity = builder.getActivity();
                this.callback = builder.getCallback();

                String sku = builder.getSku();
                if(sku == null){
                    throw new IllegalStateException("must be has sku");
                }
                this.sku = sku;
            }

            public Activity getActivity() {
                return activity;
            }

            public String getSku() {
                return sku;
            }

            public String getType() {
                return type;
            }

            public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                return callback;
            }

            public static final class Builder extends Params.Builder<Builder> {
                private final Activity activity ;
                private String sku ;
                private Function1<Result<? extends IAPReceipts>, Unit> callback ;

                public Builder(Activity activity) {
                    this.activity = activity;
                }

                public Activity getActivity() {
                    return activity;
                }

                public String getSku() {
                    return sku;
                }

                public void setSku(String sku) {
                    this.sku = sku;
                }

                public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                    return callback;
                }

                /**
                 * Raw Function1 parameter: its argument type is not checked at compile time, so it
                 * must accept a Result of IAPReceipts.
                 */
                public void setCallback(Function1 callback) {
                    this.callback = callback;
                }
            }
        }

        public static final class Subs extends Google{
            /**
             * Comes from InApp.GoogleType.Subs, and Subs does not implement GoogleInApp.
             */
            private final String type = InApp.GoogleType.Subs.getValue() ;
            private final Activity activity ;
            private final String sku ;
            private OldReceipt.Google oldReceipt;
            private final Function1<Result<? extends IAPReceipts>, Unit> callback ;

            /**
             * Follows the same order as NonConsume: copies Activity and callback, rejects a null
             * sku with IllegalStateException, then copies the old receipt, which may be null.
             */
            public Subs(Builder builder) {
                this.activity = builder.getActivity();
                this.callback = builder.getCallback();
                String sku = builder.getSku();
                if(sku == null){
                    throw new IllegalStateException("must be has sku");
                }
                this.sku = sku;

                this.oldReceipt = builder.getOldReceipt();
            }

            public Activity getActivity() {
                return activity;
            }

            public String getSku() {
                return sku;
            }

            public OldReceipt.Google getOldReceipt() {
                return oldReceipt;
            }

            public String getType() {
                return type;
            }

            public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                return callback;
            }

            public static final class Builder extends Params.Builder<Builder> {
                private final Activity activity ;
                private String sku ;
                private String type ;
                private OldReceipt.Google oldReceipt;
                private Function1<Result<? extends IAPReceipts>, Unit> callback ;

                public Builder(Activity activity) {
                    this.activity = activity;
                }

                public Activity getActivity() {
                    return activity;
                }

                public String getSku() {
                    return sku;
                }

                public void setSku(String sku) {
                    this.sku = sku;
                }

                public OldReceipt.Google getOldReceipt() {
                    return oldReceipt;
                }

                /**
                 * Optional; if it is never set, Subs.getOldReceipt returns null.
                 */
                public void setOldReceipt(OldReceipt.Google oldReceipt) {
                    this.oldReceipt = oldReceipt;
                }

                public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                    return callback;
                }

                public void setCallback(Function1 callback) {
                    this.callback = callback;
                }
            }
        }

    }
}
