/*
 * A user identity holding an owner id and an email. It is a value type whose equality, hash and
 * text form all use both fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;


import kotlin.jvm.internal.Intrinsics;

public final class PidUserInfo extends UserInfo {
    private final String email;
    private final long ownerId;

    public PidUserInfo(long ownerId, String email) {
        // A null email throws here, so hashCode can always call email.hashCode.
        Intrinsics.checkNotNullParameter(email, "email");
        this.ownerId = ownerId;
        this.email = email;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PidUserInfo)) {
            return false;
        }
        PidUserInfo pidUserInfo = (PidUserInfo) obj;
        if (this.ownerId != pidUserInfo.ownerId) {
            return false;
        }
        return Intrinsics.areEqual(this.email, pidUserInfo.email);
    }

    public final long getOwnerId() {
        return this.ownerId;
    }

    @Override
    public final int hashCode() {
        long ownerId = this.ownerId;
        // Folds the 64-bit ownerId into an int by xoring its high and low halves. It then adds 31
        // times that value to the email hash, so both fields used by equals feed the hash.
        return this.email.hashCode() + (((int) (ownerId ^ (ownerId >>> 32))) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PidUserInfo(ownerId=");
        sb.append(this.ownerId);
        sb.append(", email=");
        return sb.append(this.email).append(')').toString();
    }
}
