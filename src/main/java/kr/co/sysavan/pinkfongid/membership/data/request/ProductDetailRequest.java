/*
 * Immutable value objects that carry product identifiers, plus a type for Google, for a product
 * detail request. Each has equals, hashCode and toString over every field, like a data class.
 * Amazon stores its list without a null check, while Google rejects a null list or type in its
 * constructor.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProductDetailRequest implements Request {

    public final static class Amazon extends ProductDetailRequest {
        private final List<String> productList;

        public final List<String> getProductList() {
            return this.productList;
        }

        public Amazon(List<String> list) {
            this.productList = list;
        }

        public final boolean equals(Object obj) {
            // List equality compares contents in order, so two requests with the same identifiers
            // in the same order are equal.
            return this == obj || ((obj instanceof Amazon) && Intrinsics.areEqual(this.productList, ((Amazon) obj).productList));
        }

        public final int hashCode() {
            List<String> list = this.productList;
            return list.hashCode();
        }

        public final String toString() {
            return new StringBuilder("Amazon(productList=").append(this.productList).append(")").toString();
        }
    }

    public final static class Google extends ProductDetailRequest {

        private final List<String> productList;
        private final String type;
        public final List<String> getProductList() {
            return this.productList;
        }

        public final String getType() {
            return this.type;
        }

        public Google(String type, List<String> list) {
            // Both arguments are checked before any field is set, so no Google request holds a
            // null list or type.
            Intrinsics.checkNotNullParameter(list, "productList");
            Intrinsics.checkNotNullParameter(type, "type");
            this.productList = list;
            this.type = type;
        }

        public final boolean equals(Object obj) {
            return this == obj || ((obj instanceof Google) && Intrinsics.areEqual(this.productList, ((Google) obj).productList) && Intrinsics.areEqual(this.type, ((Google) obj).type));
        }

        public final int hashCode() {
            List<String> list = this.productList;
            // Combines as 31 * list hash + type hash, matching the two fields that equals
            // compares.
            int i = list.hashCode() * 31;
            String str = this.type;
            return str.hashCode() + i;
        }

        public final String toString() {
            return new StringBuilder("Google(productList=").append(this.productList).append(", type=").append(this.type).append(')').toString();
        }
    }
}
