/*
 * Turns a catalogue Product into a store purchase request and holds the data each store needs to
 * start the purchase. For Google, Google.Companion.fromProduct reads the product's InApp entry and
 * chooses a Subs request or an NcItem request from the product class and its type string. A Subs
 * request carries the previous subscription's sku and purchase token when both are known, and the
 * factory returns null when nothing matches. For Amazon only the sku is needed, and
 * Amazon.Companion.fromProduct returns null when the product has no InApp or no sku. Every request
 * class compares and hashes by value over all its fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Product;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public abstract class PurchaseRequest implements Request {

    /**
     * Base of the Google requests; callers read the Activity and sku through it and cast to Subs
     * to reach the old receipt.
     */
    public abstract static class Google extends PurchaseRequest {

        public static final Companion Companion = new Companion();

        public abstract Activity getActivity();

        public abstract String getSku();

        public static final class Companion {

            /**
             * An Interactive product whose type equals the TotalSubs value becomes Subs, one whose
             * type equals the NcItem value becomes NcItem, and a Ptv product always becomes Subs;
             * each needs a non-null InApp. The result is null for an Interactive with no InApp or
             * another type, and for a Ptv with no InApp. Any other Product class throws
             * NoWhenBranchMatchedException, and a null sku on the chosen path throws in the
             * request constructor.
             */
            public static Google fromProduct(FragmentActivity activity, Product product) {
                Intrinsics.checkNotNullParameter(activity, "activity");

                Intrinsics.checkNotNullParameter(product, "product");

                // Stays null unless both the old sku and the old purchase token are present; a
                // product with only one of them is bought without an old receipt.
                OldReceipt.Google oldReceipt = null;
                Google result = null;

                boolean z = product instanceof Product.Interactive;

                if (z) {
                    Product.Interactive interactive = (Product.Interactive) product;

                    InApp inApp = interactive.getInApp();

                    if (inApp != null) {
                        String type = interactive.getType();

                        // Compares the raw type string with each enum's value, so a string that
                        // matches neither leaves result null.
                        if (Intrinsics.areEqual(type, Product.Interactive.Type.TotalSubs.getValue())) {
                            String sku = inApp.getSku();

                            InApp inApp2 = interactive.getInApp();

                            if (inApp2 != null) {
                                String oldSku = inApp2.getOldSku();
                                String purchaseToken = inApp2.getOldPurchaseToken();
                                if (oldSku != null && purchaseToken != null) {
                                    oldReceipt = new OldReceipt.Google(oldSku, purchaseToken);
                                }
                            }

                            // Flag 8 sets the subscription type; bit 4 is clear, so the old
                            // receipt built above is kept.
                            result = new Subs(activity, sku, oldReceipt, 8);

                        } else if (Intrinsics.areEqual(type, Product.Interactive.Type.NcItem.getValue())) {
                            String sku2 = inApp.getSku();
                            result = new NcItem(activity, sku2);
                        }
                    }

                } else if (product instanceof Product.Ptv) {
                    Product.Ptv ptv = (Product.Ptv) product;

                    InApp inApp3 = ptv.getInApp();

                    if (inApp3 != null) {

                        // Reads InApp a second time through the same getter; the old receipt is
                        // built from this second read.
                        InApp inApp4 = ptv.getInApp();

                        if (inApp4 != null) {
                            String oldSku = inApp4.getOldSku();
                            String purchaseToken = inApp4.getOldPurchaseToken();
                            if (oldSku != null && purchaseToken != null) {
                                oldReceipt = new OldReceipt.Google(oldSku, purchaseToken);
                            }
                        }

                        String sku3 = inApp3.getSku();
                        result = new Subs(activity, sku3, oldReceipt, 8);
                    }
                } else {
                    // Reached for any Product subtype other than Interactive and Ptv, so a new
                    // subtype needs its own branch here.
                    throw new NoWhenBranchMatchedException();
                }

                return result;
            }
        }

        /**
         * Request for a single Google item whose type is fixed inside the constructor rather than
         * passed in by the caller.
         */
        public static final class NcItem extends Google {

            private final Activity activity;
            private final String sku;
            private final String type;


            public NcItem(FragmentActivity activity, String sku) {

                // Every NcItem carries this same InApp.GoogleType.InApp value, which still takes
                // part in equals, hashCode and toString.
                String type = InApp.GoogleType.InApp.getValue();

                Intrinsics.checkNotNullParameter(activity, "activity");

                Intrinsics.checkNotNullParameter(sku, "sku");

                Intrinsics.checkNotNullParameter(type, "type");

                this.activity = activity;

                this.sku = sku;

                this.type = type;

            }

            @Override
            public final Activity getActivity() {
                return this.activity;
            }

            @Override
            public String getSku() {
                return this.sku;
            }


            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }

                if (!(other instanceof NcItem)) {
                    return false;
                }

                NcItem ncItem = (NcItem) other;

                if (!Intrinsics.areEqual(this.activity, ncItem.activity)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.sku, ncItem.sku)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.type, ncItem.type)) {
                    return false;
                }

                return true;

            }

            @Override
            public int hashCode() {

                int result = this.activity.hashCode();

                result = 31 * result + this.sku.hashCode();

                result = 31 * result + this.type.hashCode();

                return result;

            }

            @Override
            public String toString() {

                return "NcItem(activity=" + this.activity + ", sku=" + this.sku + ", type=" + this.type + ")";

            }
        }

        /**
         * Subscription request with an optional receipt for the subscription being replaced.
         */
        public static final class Subs extends Google {

            private final Activity activity;
            private final String sku;
            private final OldReceipt.Google oldReceipt;
            private final String type;

            // defaults: bit 4 drops the old receipt, bit 8 uses the subscription type
            public Subs(FragmentActivity activity, String sku, OldReceipt.Google oldReceipt, int defaults) {
                // The type starts null and is set only when bit 8 of defaults is set; if bit 8 is
                // clear, the null check below throws, so callers pass 8 or 12. With 12, bit 4 also
                // discards the given oldReceipt, so the request has no old receipt.
                String type = null;
                if ((defaults & 4) != 0) {
                    oldReceipt = null;
                }
                if ((defaults & 8) != 0) {
                    type = InApp.GoogleType.Subs.getValue();
                }

                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(sku, "sku");
                Intrinsics.checkNotNullParameter(type, "type");

                this.activity = activity;
                this.sku = sku;
                // May be null; equals and hashCode both allow for that.
                this.oldReceipt = oldReceipt;
                this.type = type;
            }

            @Override
            public final Activity getActivity() {
                return this.activity;
            }

            @Override
            public String getSku() {
                return this.sku;
            }

            public final OldReceipt.Google getOldReceipt() {
                return this.oldReceipt;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Subs)) {
                    return false;
                }
                Subs subs = (Subs) other;
                if (!Intrinsics.areEqual(this.activity, subs.activity)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.sku, subs.sku)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.oldReceipt, subs.oldReceipt)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.type, subs.type)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                int result = this.activity.hashCode();
                result = 31 * result + this.sku.hashCode();
                // oldReceipt is the only nullable field here and hashes as 0 when absent.
                result = 31 * result + (this.oldReceipt == null ? 0 : this.oldReceipt.hashCode());
                result = 31 * result + this.type.hashCode();
                return result;
            }

            @Override
            public String toString() {
                return "Subs(activity=" + this.activity + ", sku=" + this.sku + ", oldReceipt=" + this.oldReceipt + ", type=" + this.type + ")";
            }
        }
    }

    /**
     * Amazon purchase request that holds only a sku.
     */
    public static final class Amazon extends PurchaseRequest {

        private final String sku;

        public static final Companion Companion = new Companion();

        /**
         * The sku is stored without a null check; fromProduct passes only a non-null one, and
         * hashCode needs it non-null.
         */
        public Amazon(String sku) {
            this.sku = sku;
        }

        public static final class Companion {

            /**
             * Unlike the Google factory, this ignores the product class: any Product whose InApp
             * has a non-null sku gives a request, and anything else gives null.
             */
            public static Amazon fromProduct(Product product) {
                Intrinsics.checkNotNullParameter(product, "product");

                InApp inApp = product.getInApp();

                if (inApp != null) {
                    String sku = inApp.getSku();

                    if (sku != null) {
                        return new Amazon(sku);
                    }

                }

                return null;
            }
        }

        public String getSku() {
            return this.sku;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Amazon)) {
                return false;
            }
            Amazon amazon = (Amazon) other;
            if (!Intrinsics.areEqual(this.sku, amazon.sku)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.sku.hashCode();
        }

        @Override
        public String toString() {
            return "Amazon(sku=" + this.sku + ")";
        }
    }
}
