/*
 * Holds the sku and purchase token of an earlier Google purchase. Both are kept as given and
 * exposed through getters, with value equality over the pair.
 */
package kr.co.sysavan.pinkfongid.membership.data;


import kotlin.jvm.internal.Intrinsics;

public abstract class OldReceipt {
    public static final class Google extends OldReceipt {
        private final String sku;
        private final String token;
        public static final Companion Companion;

        public final String getToken() {
            return this.token;
        }

        public final String getSku() {
            return this.sku;
        }

        /**
         * Either argument may be null for storage and equals, but hashCode then fails.
         */
        public Google(String sku, String token) {
            super();
            this.sku = sku;
            this.token = token;
        }

        public String toString() {
            return new StringBuilder("Google(sku=").append(this.sku).append(", token=").append(this.token).append(')').toString();
        }

        /**
         * Equal only when both sku and token match. Null matches null.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OldReceipt.Google)) return false;
            final OldReceipt.Google google = (OldReceipt.Google) other;
            if (!Intrinsics.areEqual(this.sku, google.sku)) return false;
            if (!Intrinsics.areEqual(this.token, google.token)) return false;
            return true;
        }

        /**
         * Both fields are dereferenced directly. For example, sku hash 2 and token hash 5 give
         * 2*31+5 = 67.
         */
        @Override
        public int hashCode() {
            int n = this.sku.hashCode() * 31;
            return this.token.hashCode() + n;
        }

        public final static class Companion {
        }

        static {
            Companion = new Companion();
        }
    }
}
