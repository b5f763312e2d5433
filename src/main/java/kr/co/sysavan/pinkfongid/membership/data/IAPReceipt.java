/*
 * Models purchase receipts from two stores, each exposing its token through getToken. Gson
 * annotations map the stored fields to JSON keys. Fields marked transient are skipped by Gson, so
 * only the annotated fields appear in JSON.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;


import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public abstract class IAPReceipt {
    /**
     * Returns the store's purchase token: receipt_id for Amazon and the token field for Google.
     */
    public abstract String getToken();

    /**
     * Has no constructor or setters, so its fields are filled only by reflection, for example by
     * Gson deserialization.
     */
    public static final class Amazon extends IAPReceipt {
        @Override
        public String getToken() {
            return this.token;
        }

        /**
         * All three fields take part, including the transient purchaseDate. Two receipts with
         * matching JSON can still differ.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IAPReceipt.Amazon)) return false;
            final IAPReceipt.Amazon amazon = (IAPReceipt.Amazon) other;
            if (!Intrinsics.areEqual(this.sku, amazon.sku)) return false;
            if (!Intrinsics.areEqual(this.token, amazon.token)) return false;
            if (!Intrinsics.areEqual(this.purchaseDate, amazon.purchaseDate)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // sku, token and purchaseDate are dereferenced directly, so all three must be non-null
            // before hashing.
            int n = ((this.token.hashCode() + this.sku.hashCode() * 31) * 31);
            return this.purchaseDate.hashCode() + n;
        }

        public String toString() {
            return "Amazon(sku=" + this.sku + ", " + "token=" + this.token + ", " + "purchaseDate=" +
                this.purchaseDate + ')';
        }

        @SerializedName("product_id")
        private String sku;
        @SerializedName("receipt_id")
        private String token;
        /**
         * transient, so Gson neither reads nor writes it. After deserialization it stays null
         * unless something else sets it, and hashCode then fails.
         */
        private transient Date purchaseDate;
    }

    public static final class Google extends IAPReceipt {
        @Override
        public String getToken() {
            return this.token;
        }

        /**
         * orderId, purchaseTime and developerPayload are kept in memory only. Being transient,
         * they are not serialized.
         */
        public Google(String sku, String token, String skuType, String orderId, Long purchaseTime,
                      String developerPayload) {
            super();
            this.sku = sku;
            this.token = token;
            this.skuType = skuType;
            this.orderId = orderId;
            this.purchaseTime = purchaseTime;
            this.developerPayload = developerPayload;
        }

        /**
         * Compares all six fields, including the three transient ones that never reach JSON.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IAPReceipt.Google)) return false;
            final IAPReceipt.Google google = (IAPReceipt.Google) other;
            if (!Intrinsics.areEqual(this.sku, google.sku)) return false;
            if (!Intrinsics.areEqual(this.token, google.token)) return false;
            if (!Intrinsics.areEqual(this.skuType, google.skuType)) return false;
            if (!Intrinsics.areEqual(this.orderId, google.orderId)) return false;
            if (!Intrinsics.areEqual(this.purchaseTime, google.purchaseTime)) return false;
            if (!Intrinsics.areEqual(this.developerPayload, google.developerPayload)) return false;
            return true;
        }

        /**
         * sku, token and skuType are dereferenced directly and must be non-null. The other three
         * count as 0 when null. With those three null, the result is ((skuType + (token +
         * sku*31)*31)*31)*31*31, using each string's hash.
         */
        @Override
        public int hashCode() {
            int n = ((this.token.hashCode() + this.sku.hashCode() * 31) * 31);
            int n2 = ((this.skuType.hashCode() + n) * 31);
            int n3 = ((n2 + (this.orderId == null ? 0 : this.orderId.hashCode())) * 31 +
                (this.purchaseTime == null ? 0 : this.purchaseTime.hashCode())) * 31;
            return n3 + (this.developerPayload == null ? 0 : this.developerPayload.hashCode());
        }

        public String toString() {
            return "Google(sku=" + this.sku + ", " + "token=" + this.token + ", " + "skuType=" +
                this.skuType + ", " + "orderId=" + this.orderId + ", " + "purchaseTime=" +
                this.purchaseTime + ", " + "developerPayload=" + this.developerPayload + ')';
        }

        /**
         * Written under the JSON key "iap_id", not "sku".
         */
        @SerializedName(value = "iap_id")
        private final String sku;
        @SerializedName(value = "token")
        private final String token;
        /**
         * Presumably holds a GoogleType value string such as "inapp" or "subs". Nothing here
         * enforces that.
         */
        @SerializedName(value = "type")
        private final String skuType;
        private transient final String orderId;
        private transient final Long purchaseTime;
        private transient final String developerPayload;
    }
}
