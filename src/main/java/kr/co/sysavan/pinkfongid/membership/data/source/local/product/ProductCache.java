/*
 * Contract for caching the interactive product page and the pre-live flag. The key names are
 * declared both as interface constants and in the nested Companion reached through COMPANION, with
 * identical values. PRE_LIVE_MODE matches the key PreferenceStorage uses for the flag.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local.product;

import kr.co.sysavan.pinkfongid.membership.data.ProductPage;

public interface ProductCache {
    public static final Companion COMPANION = Companion.$$INSTANCE;
    public static final String INTERACTIVE_PRODUCT_PAGE = "interactive_page_v4";
    public static final String PRE_LIVE_MODE = "pre_live_mode_v3";
    public static final String PTV_PRODUCT_PAGE = "ptv_page_v4";

    void clear();

    ProductPage getInteractivePage();

    boolean isPreLiveMode();

    void setInteractivePage(ProductPage productPage);

    void setPreLiveMode(boolean isPreLive);

    public static final class Companion {
        public static final String INTERACTIVE_PRODUCT_PAGE = "interactive_page_v4";
        public static final String PRE_LIVE_MODE = "pre_live_mode_v3";
        public static final String PTV_PRODUCT_PAGE = "ptv_page_v4";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
