/*
 * Holds one image's id and its small, medium and large URLs, read from JSON by Gson. It is a
 * Banner with value equality over all four fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;


import kotlin.jvm.internal.Intrinsics;

public final class ImageUrl implements Banner {
    /**
     * Only the medium URL has an accessor. The other sizes are reachable only through equals,
     * hashCode and toString.
     */
    public final String getMedium() {
        return this.medium;
    }

    /**
     * Equal only when the id and all three URLs match. Null fields count as equal to each other.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImageUrl)) return false;
        final ImageUrl imageUrl = (ImageUrl) other;
        if (!Intrinsics.areEqual(this.imageId, imageUrl.imageId)) return false;
        if (!Intrinsics.areEqual(this.small, imageUrl.small)) return false;
        if (!Intrinsics.areEqual(this.medium, imageUrl.medium)) return false;
        if (!Intrinsics.areEqual(this.large, imageUrl.large)) return false;
        return true;
    }

    /**
     * For example, if each of the four hashes is 1, n = (1+1*31)*31 = 992, n2 = (1+992)*31 =
     * 30783, and the result is 30784.
     */
    @Override
    public int hashCode() {
        // Every field is dereferenced directly, so all four must be non-null to hash.
        int n = ((this.small.hashCode() + this.imageId.hashCode() * 31) * 31);
        int n2 = ((this.medium.hashCode() + n) * 31);
        return n2 + this.large.hashCode();
    }

    public String toString() {
        return "ImageUrl(imageId=" + this.imageId + ", " + "small=" + this.small + ", " + "medium=" +
            this.medium + ", " + "large=" + this.large + ')';
    }

    @SerializedName("image_id")
    private String imageId;
    @SerializedName("small")
    private String small;
    @SerializedName("medium")
    private String medium;
    @SerializedName("large")
    private String large;
}
