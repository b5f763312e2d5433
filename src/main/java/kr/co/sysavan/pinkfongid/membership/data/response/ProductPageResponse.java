/*
 * Two Gson reply shapes share this abstract base: Interactive and Ptv each read a "data" object
 * into the matching ProductPage subtype and a "result" boolean. The base declares no members, so
 * the caller must pick the concrete subtype when parsing. Each getter returns the page typed to
 * its subtype, and each subtype gives value equality over both fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import com.google.gson.annotations.SerializedName;

import kr.co.sysavan.pinkfongid.membership.data.ProductPage;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProductPageResponse {

    public static final class Interactive extends ProductPageResponse {

        @SerializedName("data")
        private ProductPage.Interactive productPage;

        @SerializedName("result")
        private boolean result;

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // An Interactive never equals a Ptv, even with the same result and an equal page,
            // since the type check comes first.
            if (!(o instanceof Interactive)) {
                return false;
            }
            Interactive interactive = (Interactive) o;
            return this.result == interactive.result && Intrinsics.areEqual(this.productPage, interactive.productPage);
        }

        public final ProductPage.Interactive getProductPage() {
            return this.productPage;
        }

        @Override
        public final int hashCode() {
            boolean result = this.result;
            int resultHash = 0;
            if (result) {
                resultHash = 1;
            }
            // true counts as 1 and false as 0, so a page hash of 7 with result true gives 7 + 31 =
            // 38.
            return this.productPage.hashCode() + (resultHash * 31);
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder("Interactive(result=");
            builder.append(this.result);
            builder.append(", productPage=");
            builder.append(this.productPage);
            builder.append(')');
            return builder.toString();
        }
    }

    public static final class Ptv extends ProductPageResponse {

        @SerializedName("data")
        private ProductPage.Ptv productPage;

        @SerializedName("result")
        private boolean result;

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The type check mirrors Interactive's, so the two shapes never compare equal to each
            // other.
            if (!(o instanceof Ptv)) {
                return false;
            }
            Ptv ptv = (Ptv) o;
            return this.result == ptv.result && Intrinsics.areEqual(this.productPage, ptv.productPage);
        }

        public final ProductPage.Ptv getProductPage() {
            return this.productPage;
        }

        @Override
        public final int hashCode() {
            boolean result = this.result;
            int resultHash = 0;
            if (result) {
                resultHash = 1;
            }
            // Same fold as Interactive: the page hash plus 31 when result is true, plus nothing
            // when false.
            return this.productPage.hashCode() + (resultHash * 31);
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder("Ptv(result=");
            builder.append(this.result);
            builder.append(", productPage=");
            builder.append(this.productPage);
            builder.append(')');
            return builder.toString();
        }
    }
}
