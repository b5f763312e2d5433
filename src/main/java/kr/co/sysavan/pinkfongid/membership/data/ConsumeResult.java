/*
 * Holds the outcome of consuming one purchase: the purchase token, an integer response code and a
 * debug message. It has value semantics based on those three fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;


import kotlin.jvm.internal.Intrinsics;

public abstract class ConsumeResult {
    public static final class Google extends ConsumeResult {
        /**
         * Accepts null strings. equals, hashCode and toString all cope with null.
         */
        public Google(String purchaseToken, int responseCode, String debugMessage) {
            this.purchaseToken = purchaseToken;
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
        }

        public String toString() {
            return new StringBuilder("Google(purchaseToken=").append(purchaseToken)
                .append(", responseCode=").append(responseCode).append(", debugMessage=").append(debugMessage).append(')').toString();
        }

        /**
         * Two results are equal only when the token, the code and the message all match. Null
         * strings count as equal to each other.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ConsumeResult.Google)) return false;
            final Google google = (ConsumeResult.Google) other;
            if (!Intrinsics.areEqual(this.purchaseToken, google.purchaseToken)) return false;
            if (this.responseCode != google.responseCode) return false;
            if (!Intrinsics.areEqual(this.debugMessage, google.debugMessage)) return false;
            return true;
        }

        /**
         * Standard 31-multiplier hash with null as 0. For example, token null, code 0 and message
         * null give (0*31+0)*31+0 = 0.
         */
        @Override
        public int hashCode() {
            int n = ((this.purchaseToken == null ? 0 : this.purchaseToken.hashCode()) * 31 + responseCode);
            return n * 31 + (this.debugMessage == null ? 0 : this.debugMessage.hashCode());
        }

        private final String purchaseToken;
        private final int responseCode;
        private final String debugMessage;
    }
}
