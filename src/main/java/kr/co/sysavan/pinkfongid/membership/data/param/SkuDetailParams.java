/*
 * Holds SKU detail lookup inputs per store. The caller sets fields on a Builder and passes it to
 * the variant's constructor, which copies the fields and checks the required ones. Amazon requires
 * a sku list, and Google requires a sku list and a type string. In both, the callback is optional
 * and receives a Result of a list of SkuDetail.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public abstract class SkuDetailParams extends Params {

    /**
     * SkuDetailParams.Amazon
     *
     * Amazon IAP;s SKU의 상세 정보를 SkuDetail로 획득
     *
     * @param skuList  Amazon에 등록된 아이템 리스트
     */
    public static final class Amazon extends SkuDetailParams{
        private final List<String> skuList ;
        private final Function1<Result<? extends List<? extends SkuDetail>>, Unit> callback ;

        /**
         * Checks only the sku list: a null list throws IllegalStateException, while an empty list
         * passes. The list reference itself is stored, so changes made to that list after
         * construction show through getSkuList-style reads.
         */
        public Amazon(Builder builder) {
            this.callback = builder.getCallback();
            List<String> skuList = builder.getSkuList();
            if(skuList == null){
                throw new IllegalStateException("must be has sku list");
            }
            this.skuList = skuList;
        }

        public final static class Builder extends Params.Builder<Builder>{
            private Function1<Result<? extends List<? extends SkuDetail>>, Unit> callback ;
            private List<String> skuList ;

            public Function1<Result<? extends List<? extends SkuDetail>>, Unit> getCallback() {
                return callback;
            }

            public void setCallback(Function1 callback) {
                this.callback = callback;
            }

            public List<String> getSkuList() {
                return skuList;
            }

            /**
             * Raw List parameter: element types are not checked at compile time, so the list must
             * hold only String values to be read back as a List of String.
             */
            public void setSkuList(List skuList) {
                this.skuList = skuList;
            }
        }
    }

    /**
     * SkuDetailParams.Google
     *
     * Google IAP;s SKU의 상세 정보를 SkuDetail로 획득
     *
     * @param skuList  구글에 등록된 아이템 리스트
     */
    public static final class Google extends SkuDetailParams{
        private final List<String> skuList ;
        private final String type ;
        private final Function1<Result<? extends List<? extends SkuDetail>>, Unit> callback ;

        /**
         * Checks the sku list before the type, so a builder missing both reports the missing sku
         * list. Either null throws IllegalStateException, while empty values pass.
         */
        public Google(Builder builder) {
            this.callback = builder.getCallback();
            List<String> skuList = builder.getSkuList();
            if(skuList == null){
                throw new IllegalStateException("must be has sku list");
            }
            this.skuList = skuList;

            String type = builder.getType();
            if(type == null){
                throw new IllegalStateException("must be has type");
            }
            this.type = type;
        }

        public Function1<Result<? extends List<? extends SkuDetail>>, Unit> getCallback() {
            return callback;
        }

        public List<String> getSkuList() {
            return skuList;
        }

        public String getType() {
            return type;
        }

        public final static class Builder extends Params.Builder<Builder>{
            private Function1<Result<? extends List<? extends SkuDetail>>, Unit> callback ;
            private List<String> skuList ;
            private String type ;

            public Function1<Result<? extends List<? extends SkuDetail>>, Unit> getCallback() {
                return callback;
            }

            public void setCallback(Function1 callback) {
                this.callback = callback;
            }

            public List<String> getSkuList() {
                return skuList;
            }

            public void setSkuList(List skuList) {
                this.skuList = skuList;
            }

            public String getType() {
                return type;
            }

            /**
             * Required, because Google's constructor throws if it is never set. The string is
             * stored as given, with no check against InApp.GoogleType.
             */
            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
