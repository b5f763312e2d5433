/*
 * Describes a query for store details on a list of skus. The Google form also names a product
 * type, and the Amazon form carries only the list. Both compare and hash by value, so requests
 * built from equal lists are equal. The list is stored as given, so changing it afterwards also
 * changes the request's equality and hash.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class SkuDetailRequest implements Request {

    public static final class Google extends SkuDetailRequest {

        private final List<String> skuList;
        private final String type;

        /**
         * Takes the type before the list, the reverse of the order toString prints them in, and
         * requires both to be non-null. The raw List parameter is stored as List<String> with no
         * check of its element type.
         */
        public Google(String type, List skuList) {

            Intrinsics.checkNotNullParameter(skuList, "skuList");
            Intrinsics.checkNotNullParameter(type, "type");

            this.skuList = skuList;
            this.type = type;
        }

        @Override
        public String toString() {
            return "Google(skuList=" + this.skuList + ", type=" + this.type + ")";
        }

        public final List<String> getSkuList() {
            return this.skuList;
        }

        public final String getType() {
            return this.type;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Google)) {
                return false;
            }
            Google google = (Google) other;
            if (!Intrinsics.areEqual(this.skuList, google.skuList)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, google.type)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Gives 31 * listHash + typeHash, where listHash follows List.hashCode and so depends
            // on the order of the skus.
            int result = this.skuList.hashCode();

            result = (31 * result) + this.type.hashCode();

            return result;
        }
    }

    public static final class Amazon extends SkuDetailRequest {

        private final List<String> skuList;

        /**
         * Stores the list without a null check; hashCode calls skuList.hashCode() and needs it
         * non-null.
         */
        public Amazon(List<String> skuList) {
            this.skuList = skuList;
        }

        public final List<String> getSkuList() {
            return this.skuList;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Amazon)) {
                return false;
            }
            Amazon amazon = (Amazon) other;
            if (!Intrinsics.areEqual(this.skuList, amazon.skuList)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.skuList.hashCode();
        }

        @Override
        public String toString() {
            return "Amazon(skuList=" + this.skuList + ")";
        }
    }
}
