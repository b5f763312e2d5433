/*
 * Describes one in-app purchase request, possibly replacing an earlier product: the new sku plus
 * optional old sku and old purchase token, mapped to JSON keys. Two enums give the per-store
 * product-type strings. Equality and hashing use all three fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;


import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class InApp {
    /**
     * Its value strings have no accessor in this class.
     */
    public enum AmazonType {
        Consumable("consumable"), Entitled("entitled"), Subs("subs");

        AmazonType(String value) {
            this.value = value;
        }

        private final String value;
    }

    /**
     * getValue returns the lowercase string "inapp" or "subs".
     */
    public enum GoogleType {
        InApp("inapp"), Subs("subs");

        public final String getValue() {
            return this.value;
        }

        GoogleType(String value) {
            this.value = value;
        }

        private final String value;
    }
    /**
     * Default state: empty sku, no replacement. sku is non-null here, which hashCode needs. For
     * example, new InApp() hashes to ("".hashCode()*31+0)*31+0 = 0.
     */
    public InApp() {
        this.sku = "";
        this.oldSku = null;
        this.oldPurchaseToken = null;
    }

    public final String getOldPurchaseToken() {
        return this.oldPurchaseToken;
    }

    public final String getOldSku() {
        return this.oldSku;
    }

    public final String getSku() {
        return this.sku;
    }

    public String toString() {
        return new StringBuilder("InApp(sku=").append(this.sku).append(", oldSku=").
            append(this.oldSku).append(", oldPurchaseToken=").append(this.oldPurchaseToken).append(')').toString();
    }

    /**
     * Two requests for the same sku differ if one replaces an old purchase and the other does not.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InApp)) return false;
        final InApp inApp = (InApp) other;
        if (!Intrinsics.areEqual(this.sku, inApp.sku)) return false;
        if (!Intrinsics.areEqual(this.oldSku, inApp.oldSku)) return false;
        if (!Intrinsics.areEqual(this.oldPurchaseToken, inApp.oldPurchaseToken)) return false;
        return true;
    }

    /**
     * sku is dereferenced directly, while the old sku and token count as 0 when null.
     */
    @Override
    public int hashCode() {
        int n = this.sku.hashCode() * 31;
        return ((n +
            (this.oldSku == null ? 0 : this.oldSku.hashCode())) * 31 +
            (this.oldPurchaseToken == null ? 0 : this.oldPurchaseToken.hashCode()));
    }

    @SerializedName(value = "inapp_id")
    private final String sku;
    /**
     * Set together with old_purchase_token to describe the product being replaced. Null means a
     * plain purchase.
     */
    @SerializedName(value = "old_inapp_id")
    private final String oldSku;
    @SerializedName(value = "old_purchase_token")
    private final String oldPurchaseToken;
}
