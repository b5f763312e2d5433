/*
 * Groups a store's receipts into one list. The Amazon variant also carries a user id. Each variant
 * narrows getReceipts to its own receipt type, and Gson maps the fields to JSON keys.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class IAPReceiptData {
    public abstract List<? extends IAPReceipt> getReceipts();

    public static final class Amazon extends IAPReceiptData {
        /**
         * The covariant return type gives callers Amazon receipts without a cast.
         */
        public final List<IAPReceipt.Amazon> getReceipts() {
            return this.receipts;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IAPReceiptData.Amazon)) return false;
            final IAPReceiptData.Amazon amazon = (IAPReceiptData.Amazon) other;
            if (!Intrinsics.areEqual(this.userId, amazon.userId)) return false;
            if (!Intrinsics.areEqual(this.receipts, amazon.receipts)) return false;
            return true;
        }

        /**
         * userId and receipts are dereferenced directly and must be non-null. The list hash
         * combines each receipt's hashCode, so every element must meet IAPReceipt.Amazon's
         * non-null rules as well.
         */
        @Override
        public int hashCode() {
            int n = this.userId.hashCode() * 31;
            return this.receipts.hashCode() + n;
        }

        public String toString() {
            return "Amazon(userId=" + this.userId + ", " + "receipts=" + this.receipts + ')';
        }

        /**
         * Read from the JSON key "user_id". Gson fills these fields, as there is no constructor.
         */
        @SerializedName("user_id")
        private String userId;
        @SerializedName("receipts")
        private List<IAPReceipt.Amazon> receipts;
    }

    public static final class Google extends IAPReceiptData {
        public final List<IAPReceipt.Google> getReceipts() {
            return this.receipts;
        }

        /**
         * The list is stored as given. Later changes to it by the caller show through getReceipts,
         * equals and hashCode.
         */
        public Google(List<IAPReceipt.Google> receipts) {
            super();
            this.receipts = receipts;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IAPReceiptData.Google)) return false;
            final IAPReceiptData.Google google = (IAPReceiptData.Google) other;
            if (!Intrinsics.areEqual(this.receipts, google.receipts)) return false;
            return true;
        }

        /**
         * A null list fails here. Each element's hash needs non-null sku, token and skuType.
         */
        @Override
        public int hashCode() {
            return this.receipts.hashCode();
        }

        public String toString() {
            return "Google(receipts=" + this.receipts + ')';
        }

        @SerializedName("receipts")
        private final List<IAPReceipt.Google> receipts;
    }
}
