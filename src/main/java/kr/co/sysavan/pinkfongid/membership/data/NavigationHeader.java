/*
 * Describes a banner header: a top image, a kind string, a link and an optional list of detail
 * images, all read from JSON by Gson. It is a Banner with value equality over all four fields. The
 * nested Kind enum lists the string values the kind field is compared against.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationHeader implements Banner {
    /**
     * May be null when the JSON has no "detail_images".
     */
    public final List<ImageUrl> getDetailImages() {
        return this.detailImages;
    }

    public final ImageUrl getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Returns the raw string, not a Kind. Compare it with Kind.getValue(), for example "DETAIL" or
     * "EXTERNAL".
     */
    public final String getKind() {
        return this.kind;
    }

    public final String getLink() {
        return this.link;
    }

    /**
     * Hashing the detail list hashes each ImageUrl, which needs all four of that image's fields
     * non-null.
     */
    @Override
    public int hashCode() {
        // imageUrl, link and detailImages may be null here and then count as 0. kind is
        // dereferenced directly and must be non-null.
        int n = ((this.kind.hashCode() + (this.imageUrl == null ? 0 : this.imageUrl.hashCode()) * 31) * 31);
        int n2 = ((n +
            (this.link == null ? 0 : this.link.hashCode())) * 31 +
            (this.detailImages == null ? 0 : this.detailImages.hashCode()));
        return n2;
    }

    /**
     * Compares imageUrl and detailImages by value, so the nested ImageUrl equality decides the
     * result.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NavigationHeader)) return false;
        NavigationHeader navigationHeader = (NavigationHeader) other;
        if (!Intrinsics.areEqual(this.imageUrl, navigationHeader.imageUrl)) return false;
        if (!Intrinsics.areEqual(this.kind, navigationHeader.kind)) return false;
        if (!Intrinsics.areEqual(this.link, navigationHeader.link)) return false;
        if (!Intrinsics.areEqual(this.detailImages, navigationHeader.detailImages)) return false;
        return true;
    }

    public String toString() {
        return "NavigationHeader(imageUrl=" + this.imageUrl + ", " + "kind=" + this.kind + ", " +
            "link=" + this.link + ", " + "detailImages=" + this.detailImages + ')';
    }

    @SerializedName("top_banner_image")
    private ImageUrl imageUrl;
    @SerializedName("kind")
    private String kind;
    @SerializedName("link")
    private String link;
    @SerializedName("detail_images")
    private List<ImageUrl> detailImages;

    /**
     * The constants differ in case: "DETAIL" and "EXTERNAL" are uppercase, but None is "None". A
     * check against these strings has to match exactly.
     */
    public enum Kind {
        Detail("DETAIL"), External("EXTERNAL"), None("None");

        public final String getValue() {
            return this.value;
        }

        Kind(String value) {
            this.value = value;
        }

        private final String value;
    }
}
