/*
 * Holds purchase request inputs whose outcome is a Result of a list of strings. The abstract
 * getSku and getCallback let code holding any PurchaseParams read both without knowing the store.
 * Amazon takes sku and callback through its constructor. The Google variants NonConsume and Subs
 * are filled through a Builder that fixes the Activity first and takes the other values through
 * setters, and their constructors throw when no sku was set.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import android.app.Activity;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public abstract class PurchaseParams extends Params {
    public abstract String getSku() ;
    /**
     * Each subclass returns the callback exactly as stored, and it may be null because no
     * constructor here checks it.
     */
    public abstract Function1<Result<? extends List<String>>, Unit> getCallback() ;

    public static final class Amazon extends PurchaseParams {
        private final String sku ;
        private final Function1<Result<? extends List<String>>, Unit> callback ;

        public Amazon(String sku, Function1<? super Result<? extends List<String>>, Unit> callback) {
            this.sku = sku;
            // The unchecked double cast through raw Function1 narrows a parameter that accepts any
            // supertype of Result of a list of strings to the field's exact type. Such a function
            // can still take that Result when it is called through getCallback.
            this.callback = (Function1<Result<? extends List<String>>, Unit>) (Function1) callback;
        }

        @Override
        public String getSku() {
            return sku;
        }

        @Override
        public Function1<Result<? extends List<String>>, Unit> getCallback() {
            return callback;
        }
    }

    public abstract static class Google extends PurchaseParams{
        /**
         * Empty marker implemented only by NonConsume, so instanceof GoogleInApp separates in-app
         * purchases from subscriptions.
         */
        public interface GoogleInApp {}

        public static final class NonConsume extends Google implements GoogleInApp{
            /**
             * Fixed from InApp.GoogleType.InApp for every instance, whatever the builder holds.
             */
            private final String type = InApp.GoogleType.InApp.getValue() ;
            private final Activity activity ;
            private final String sku ;

            private final Function1<Result<? extends List<String>>, Unit> callback ;

            /**
             * Copies Activity and callback unchecked, then throws IllegalStateException if the
             * builder's sku is null.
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

            @Override
            public String getSku() {
                return sku;
            }

            @Override
            public Function1<Result<? extends List<String>>, Unit> getCallback() {
                return callback;
            }

            /**
             * Its constructor pins the Activity. The setters return void, so they are called one
             * statement at a time instead of being chained.
             */
            public static final class Builder extends Params.Builder<Builder> {
                private final Activity activity ;
                private String sku ;
                private Function1<Result<? extends List<String>>, Unit> callback ;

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

                public Function1<Result<? extends List<String>>, Unit> getCallback() {
                    return callback;
                }

                /**
                 * Raw Function1 parameter: its argument type is not checked at compile time, so it
                 * must take a Result of a list of strings.
                 */
                public void setCallback(Function1 callback) {
                    this.callback = callback;
                }
            }
        }

        public final static class Subs extends Google{
            private final String type = InApp.GoogleType.Subs.getValue() ;
            private final Activity activity ;
            private final String sku ;
            /**
             * Final here, and null when setOldReceipt was never called on the builder.
             */
            private final OldReceipt.Google oldReceipt;
            private final Function1<Result<? extends List<String>>, Unit> callback ;

            /**
             * Copies Activity and callback, rejects a null sku with IllegalStateException, then
             * copies the old receipt, which may be null.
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

            @Override
            public String getSku() {
                return sku;
            }

            public OldReceipt.Google getOldReceipt() {
                return oldReceipt;
            }

            @Override
            public Function1<Result<? extends List<String>>, Unit> getCallback() {
                return callback;
            }

            public final static class Builder extends Params.Builder<Builder> {
                private final Activity activity ;
                private String sku ;
                private OldReceipt.Google oldReceipt;
                private Function1<Result<? extends List<String>>, Unit> callback ;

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
                 * Optional; if it is left unset, Subs.getOldReceipt returns null.
                 */
                public void setOldReceipt(OldReceipt.Google oldReceipt) {
                    this.oldReceipt = oldReceipt;
                }

                public Function1<Result<? extends List<String>>, Unit> getCallback() {
                    return callback;
                }

                public void setCallback(Function1 callback) {
                    this.callback = callback;
                }
            }
        }
    }
}
