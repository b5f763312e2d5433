/*
 * Models a request to delete the items of one owner, in a Google variant and an Amazon variant
 * that carry the same two values: a numeric owner id and an rgToken string. Callers hold the
 * abstract type and read both values through its abstract getters, while the concrete subclass
 * says which store the request is for. Each variant compares, hashes and prints by value, so two
 * requests are equal only when their token and owner match and they are the same variant.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeleteOwnedItemsRequest implements Request {

    public abstract long getOwnerId();

    public abstract String getRgToken();

    /**
     * A Google and an Amazon request with identical fields are not equal, because equals checks
     * for this exact subclass.
     */
    public static final class Google extends DeleteOwnedItemsRequest {

        /**
         * Not null-checked on construction; equals, hashCode and toString all accept a null token.
         */
        private String rgToken;
        private final long ownerId;

        public Google(long ownerId, String rgToken) {
            this.rgToken = rgToken;
            this.ownerId = ownerId;
        }

        @Override
        public String getRgToken() {
            return rgToken;
        }

        @Override
        public long getOwnerId() {
            return ownerId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Google)) {
                return false;
            }
            Google other = (Google) obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise defers to String.equals.
            if (!Intrinsics.areEqual(rgToken, other.rgToken)) {
                return false;
            }
            if (ownerId != other.ownerId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A null token hashes as 0, so token null with ownerId 5 gives 31 * 0 +
            // Long.hashCode(5) = 5.
            int result = rgToken == null ? 0 : rgToken.hashCode();
            result = 31 * result + Long.hashCode(ownerId);
            return result;
        }

        @Override
        public String toString() {
            return "Google(rgToken=" + rgToken + ", ownerId=" + ownerId + ")";
        }
    }

    /**
     * Same fields as the Google variant; only the class differs, and that alone keeps the two
     * stores apart in equals.
     */
    public static final class Amazon extends DeleteOwnedItemsRequest {

        private String rgToken;
        private final long ownerId;

        public Amazon(long ownerId, String rgToken) {
            this.rgToken = rgToken;
            this.ownerId = ownerId;
        }

        @Override
        public String getRgToken() {
            return rgToken;
        }

        @Override
        public long getOwnerId() {
            return ownerId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Amazon)) {
                return false;
            }
            Amazon other = (Amazon) obj;
            if (!Intrinsics.areEqual(rgToken, other.rgToken)) {
                return false;
            }
            if (ownerId != other.ownerId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = rgToken == null ? 0 : rgToken.hashCode();
            result = 31 * result + Long.hashCode(ownerId);
            return result;
        }

        @Override
        public String toString() {
            return "Amazon(rgToken=" + rgToken + ", ownerId=" + ownerId + ")";
        }
    }
}
