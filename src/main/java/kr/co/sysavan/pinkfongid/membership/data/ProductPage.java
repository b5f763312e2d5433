/*
 * Models the two forms of a product page, interactive and Ptv, which share one shape: a navigation
 * header, a list of notices and a list of products. Gson fills these from the JSON keys named in
 * the annotations. Each form exposes only getters, and a field missing from the JSON stays null.
 * equals, hashCode and toString are value-based over all three fields. An Interactive and a Ptv
 * page are never equal, because each equals checks its own class.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProductPage {

    public static final class Interactive extends ProductPage {
        @SerializedName("notices")
        private List<Notice> notices;
        @SerializedName("products")
        private List<Product.Interactive> products;
        @SerializedName("navigation_header")
        private NavigationHeader header = null;
        public final NavigationHeader getHeader() {
            return this.header;
        }

        public final List<Notice> getNotices() {
            return this.notices;
        }

        public final List<Product.Interactive> getProducts() {
            return this.products;
        }

        /**
         * Pages are equal when header, products and notices are all equal, with null matching
         * null.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Interactive)) {
                return false;
            }
            Interactive interactive = (Interactive) obj;
            return Intrinsics.areEqual(this.header, interactive.header) && Intrinsics.areEqual(this.products, interactive.products) && Intrinsics.areEqual(this.notices, interactive.notices);
        }

        @Override
        public final int hashCode() {
            NavigationHeader navigationHeader = this.header;
            int i = 0;
            // Combines the fields as (header*31 + products)*31 + notices, each null counting as 0;
            // with all three null the hash is 0.
            int hashCode = (navigationHeader == null ? 0 : navigationHeader.hashCode()) * 31;
            List<Product.Interactive> list = this.products;
            int result = (hashCode + (list == null ? 0 : list.hashCode())) * 31;
            List<Notice> noticeList = this.notices;
            if (noticeList != null) {
                i = noticeList.hashCode();
            }
            return result + i;
        }

        @Override
        public final String toString() {
            return "Interactive(header=" + this.header + ", products=" + this.products + ", notices=" + this.notices + ')';
        }
    }

    /**
     * Same layout as Interactive, except that products deserialize as Product.Ptv, the type the
     * Ptv checks in ProductKt cast to.
     */
    public static final class Ptv extends ProductPage {
        @SerializedName("notices")
        private List<Notice> notices;
        @SerializedName("products")
        private List<Product.Ptv> products;
        @SerializedName("navigation_header")
        private NavigationHeader header = null;
        public final NavigationHeader getHeader() {
            return this.header;
        }

        public final List<Notice> getNotices() {
            return this.notices;
        }

        public final List<Product.Ptv> getProducts() {
            return this.products;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Ptv)) {
                return false;
            }
            Ptv ptv = (Ptv) obj;
            return Intrinsics.areEqual(this.header, ptv.header) && Intrinsics.areEqual(this.products, ptv.products) && Intrinsics.areEqual(this.notices, ptv.notices);
        }

        @Override
        public final int hashCode() {
            NavigationHeader navigationHeader = this.header;
            int i = 0;
            // Same scheme as Interactive.hashCode, so an Interactive and a Ptv page with equal
            // fields hash alike though they are not equal.
            int hashCode = (navigationHeader == null ? 0 : navigationHeader.hashCode()) * 31;
            List<Product.Ptv> list = this.products;
            int result = (hashCode + (list == null ? 0 : list.hashCode())) * 31;
            List<Notice> noticeList = this.notices;
            if (noticeList != null) {
                i = noticeList.hashCode();
            }
            return result + i;
        }

        @Override
        public final String toString() {
            return "Ptv(header=" + this.header + ", products=" + this.products + ", notices=" + this.notices + ')';
        }
    }
}
