/*
 * Stores the interactive product page as Gson JSON in Storage and passes the pre-live flag
 * straight through to it. Reading a stored page requires the config source to be a
 * ProductConfigSource, and the JSON is parsed as ProductPage.Interactive. Unreadable JSON is
 * printed and removed so it is not parsed again.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local.product;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import kr.co.sysavan.pinkfongid.membership.data.ProductPage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.Storage;

import membership.AppConfig;

public final class ProductCacheImpl implements ProductCache {
    private final Storage storage;
    private final AppConfig.ConfigSource server;
    private final Gson gson = new Gson();

    public ProductCacheImpl(PreferenceStorage preferenceStorage, AppConfig.ConfigSource configSource) {
        this.storage = preferenceStorage;
        this.server = configSource;
    }

    @Override
    public final void setInteractivePage(ProductPage interactivePage) {
        this.storage.putString2(ProductCache.INTERACTIVE_PRODUCT_PAGE, this.gson.toJson(interactivePage));
    }

    @Override
    public final ProductPage getInteractivePage() {
        String string = this.storage.getString(ProductCache.INTERACTIVE_PRODUCT_PAGE);
        ProductPage productPage = null;
        if (string != null) {
            // This check runs only when a page is stored. With no stored string the method returns
            // null for any source.
            if (!(this.server instanceof AppConfig.ConfigSource.ProductConfigSource)) {
                throw new IllegalArgumentException();
            }
            // Gson type for ProductPage.Interactive
            Type type = ProductPage.Interactive.class;
            try {
                // A stored "null" string, as written by clear, parses to a null page.
                productPage = (ProductPage) this.gson.fromJson(string, type);
            } catch (Exception e) {
                e.printStackTrace();
                this.storage.putString2(ProductCache.INTERACTIVE_PRODUCT_PAGE, (String) null);
            }
        }
        return productPage;
    }

    @Override
    public final boolean isPreLiveMode() {
        return this.storage.isPreLiveMode();
    }

    @Override
    public final void setPreLiveMode(boolean isPreLive) {
        this.storage.setPreLiveMode(isPreLive);
    }

    @Override
    public final void clear() {
        // Only the interactive page is reset; the pre-live flag is kept.
        setInteractivePage((ProductPage) null);
    }
}
