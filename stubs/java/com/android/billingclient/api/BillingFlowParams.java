/* Stand-in for Play Billing Library 5: BillingFlowParams (the SKU to buy, and the subscription it replaces). */
package com.android.billingclient.api;

/**
 * Holds the SKU details to buy and, for a replaced subscription, only the old purchase token;
 * oldSku is dropped.
 */
public final class BillingFlowParams {
    final SkuDetails skuDetails;
    final String oldPurchaseToken;

    private BillingFlowParams(Builder builder) {
        skuDetails = builder.skuDetails;
        oldPurchaseToken = builder.oldPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String oldPurchaseToken;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            this.oldPurchaseToken = purchaseToken;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            return new BillingFlowParams(this);
        }
    }
}
