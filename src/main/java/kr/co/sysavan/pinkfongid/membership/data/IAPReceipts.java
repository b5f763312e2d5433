/*
 * Wraps a store's receipt data, adding a sandbox flag for Amazon, to form the outer object that
 * goes to or from JSON under "receipt_data". The nesting runs IAPReceipts to IAPReceiptData to a
 * list of IAPReceipt.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public abstract class IAPReceipts {
    public abstract IAPReceiptData getReceiptData();

    public static final class Amazon extends IAPReceipts {
        /**
         * The declared return type is the general IAPReceiptData, although the field always holds
         * the Amazon variant.
         */
        public IAPReceiptData getReceiptData() {
            return this.receiptData;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IAPReceipts.Amazon)) return false;
            final IAPReceipts.Amazon amazon = (IAPReceipts.Amazon) other;
            if (!Intrinsics.areEqual(this.receiptData, amazon.receiptData)) return false;
            if (this.isSandBox != amazon.isSandBox) return false;
            return true;
        }

        /**
         * Combines the data hash with the flag as 1 or 0. For example, a data hash of 10 with
         * sandbox true gives 10*31+1 = 311. receiptData must be non-null.
         */
        @Override
        public int hashCode() {
            int n = this.receiptData.hashCode() * 31;
            int n2 = this.isSandBox ? 1 : 0;
            return n + n2;
        }

        public String toString() {
            return "Amazon(receiptData=" + this.receiptData + ", " + "isSandBox=" + this.isSandBox +
                ')';
        }

        @SerializedName("receipt_data")
        private IAPReceiptData.Amazon receiptData;
        /**
         * Read from the JSON key "sandbox". A missing key leaves it false.
         */
        @SerializedName("sandbox")
        private boolean isSandBox;
    }

    public static final class Google extends IAPReceipts {
        public IAPReceiptData getReceiptData() {
            return this.receiptData;
        }

        /**
         * The only way to build a Google wrapper. The data is stored as given, with no copy.
         */
        public Google(IAPReceiptData.Google receiptData) {
            super();
            this.receiptData = receiptData;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IAPReceipts.Google)) return false;
            final IAPReceipts.Google google = (IAPReceipts.Google) other;
            if (!Intrinsics.areEqual(this.receiptData, google.receiptData)) return false;
            return true;
        }

        /**
         * Fails on null receiptData. Otherwise it is the same as the inner data's hash.
         */
        @Override
        public int hashCode() {
            return this.receiptData.hashCode();
        }

        public String toString() {
            return "Google(receiptData=" + this.receiptData + ')';
        }

        @SerializedName("receipt_data")
        private final IAPReceiptData.Google receiptData;
    }
}
