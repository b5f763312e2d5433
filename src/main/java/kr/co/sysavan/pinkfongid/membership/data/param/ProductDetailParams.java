/*
 * Parameter objects for product detail lookups in two variants, Amazon and Google. Each variant is
 * filled through a mutable Builder and then copied into final fields. The constructors throw
 * IllegalStateException when a required builder value was never set, so the setters must run
 * before construction. The callback needs no setter call and may stay null; it takes a Result
 * wrapping a list of ProductDetail.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.ProductDetail;
import kr.co.sysavan.pinkfongid.membership.data.Result;

public abstract class ProductDetailParams extends Params {

    public final static class Amazon extends ProductDetailParams {
        private final Function1<Result<? extends List<? extends ProductDetail>>, Unit> callback;
        private final List<String> productList;

        /**
         * Fails fast when setProductList was never called; an empty list still passes.
         */
        public Amazon(Builder builder) {
            List<String> list;
            if ((list = builder.getProductList()) == null) {
                throw new IllegalStateException("must be has product list");
            }
            this.productList = list;
            // The callback is optional and copied as is, which may be null.
            this.callback = builder.getCallback();
        }

        public static final class Builder extends Params.Builder<Builder> {
            private List<String> productList;
            private Function1<? super Result<? extends List<? extends ProductDetail>>, Unit> callback;

            public final List<String> getProductList() {
                return this.productList;
            }

            public final void setProductList(List<String> list) {
                // Rejects null at once, so the only way the constructor sees null is a setter that
                // was never called.
                Intrinsics.checkNotNullParameter(list, "productList");
                this.productList = list;
            }

            public final Function1<Result<? extends List<? extends ProductDetail>>, Unit> getCallback() {
                // The raw cast narrows the stored contravariant type for callers. It works because
                // a function accepting any supertype of Result also accepts a Result.
                return (Function1<Result<? extends List<? extends ProductDetail>>, Unit>) (Function1) this.callback;
            }

            public final void setCallback(Function1<? super Result<? extends List<? extends ProductDetail>>, Unit> callback) {
                this.callback = callback;
            }
        }
    }

    public final static class Google extends ProductDetailParams {
        private final Function1<Result<? extends List<? extends ProductDetail>>, Unit> callback;
        private final List<String> productList;
        private final String type;

        public Google(Builder builder) {
            List<String> list;
            String str2;
            // The list is checked before the type, so when both are missing, the message names the
            // product list.
            if ((list = builder.getProductList()) == null) {
                throw new IllegalStateException("must be has product list");
            }
            this.productList = list;
            if ((str2 =builder.getType()) == null) {
                throw new IllegalStateException("must be has type");
            }
            this.type = str2;
            this.callback = builder.getCallback();
        }

        public final Function1<Result<? extends List<? extends ProductDetail>>, Unit> getCallback() {
            return this.callback;
        }

        public final List<String> getProductList() {
            return this.productList;
        }

        public final static class Builder extends Params.Builder<Builder> {

            private List<String> productList;
            private String type;
            private Function1<? super Result<? extends List<? extends ProductDetail>>, Unit> callback;

            public final List<String> getProductList() {
                return this.productList;
            }

            public final void setProductList(List<String> list) {
                Intrinsics.checkNotNullParameter(list, "productList");
                this.productList = list;
            }

            public final String getType() {
                return this.type;
            }

            public final void setType(String str) {
                // A null type throws here rather than at construction.
                Intrinsics.checkNotNullParameter(str, "type");
                this.type = str;
            }

            public final Function1<Result<? extends List<? extends ProductDetail>>, Unit> getCallback() {
                return (Function1<Result<? extends List<? extends ProductDetail>>, Unit>) (Function1) this.callback;
            }

            public final void setCallback(Function1<? super Result<? extends List<? extends ProductDetail>>, Unit> callback) {
                this.callback = callback;
            }
        }

        public final String getType() {
            return this.type;
        }
    }
}
