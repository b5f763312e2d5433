/*
 * Gathers what a product-list request needs: a caller-supplied token and pre-live flag, plus the
 * application id, current market name and device language, which the constructor reads from global
 * state when the request is created. Those values are a snapshot and do not follow later changes
 * to the market or locale, so a new request is needed to pick up new settings. getStage maps the
 * pre-live flag onto a stage string.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import java.util.Locale;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.Token;

import membership.MembershipInitializer;

import kotlin.jvm.internal.Intrinsics;

public final class ProductRequest implements Request {

    private final Token token;
    private final boolean isPreLive;
    private final String applicationId;
    private final String market;
    private final String lang;

    /**
     * Precondition: MembershipInitializer.applicationId must already be set, or the constructor
     * throws an uninitialized-property exception before any field is assigned.
     */
    public ProductRequest(Token token, boolean isPreLive) {
        String applicationId = MembershipInitializer.applicationId;
        if (applicationId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationId");
            // Never reached, because the call above always throws.
            throw null;
        }
        String marketName = Market.getCurrent().getMarketName();
        // Only the language part of the default locale is kept; a Korean locale with a region, for
        // example, gives "ko".
        String lang = Locale.getDefault().getLanguage();
        Intrinsics.checkNotNullExpressionValue(lang, "getDefault().language");
        
        Intrinsics.checkNotNullParameter(marketName, "market");
        this.token = token;
        this.isPreLive = isPreLive;
        this.applicationId = applicationId;
        this.market = marketName;
        this.lang = lang;
    }

    public final Token getToken() {
        return this.token;
    }

    public final boolean isPreLive() {
        return this.isPreLive;
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    public final String getMarket() {
        return this.market;
    }

    public final String getLang() {
        return this.lang;
    }

    public final String getStage() {
        // For example, isPreLive true gives "test" and false gives "live".
        return this.isPreLive ? "test" : "live";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductRequest)) {
            return false;
        }
        ProductRequest that = (ProductRequest) o;
        if (!Intrinsics.areEqual(token, that.token)) {
            return false;
        }
        if (isPreLive != that.isPreLive) {
            return false;
        }
        if (!Intrinsics.areEqual(applicationId, that.applicationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(market, that.market)) {
            return false;
        }
        if (!Intrinsics.areEqual(lang, that.lang)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The token is the only field that may be null, so it alone is hashed null-safely; the
        // other three come from values the constructor has already checked.
        int result = token == null ? 0 : token.hashCode();
        result = 31 * result + (isPreLive ? 1 : 0);
        result = 31 * result + applicationId.hashCode();
        result = 31 * result + market.hashCode();
        result = 31 * result + lang.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ProductRequest(token=" + token + ", isPreLive=" + isPreLive + ", applicationId=" + applicationId + ", market=" + market + ", lang=" + lang + ")";
    }

}
