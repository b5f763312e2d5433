/*
 * Lists the supported stores, each with a provider class name and a market name. It also keeps one
 * shared current market and one shared BillingManager.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import membership.BillingManager;

public enum Market {
    /**
     * The first argument is the fully qualified name of a provider class such as Google. The
     * second is the market name string.
     */
    GOOGLE_PLAY("kr.co.sysavan.pinkfongid.membership.Google", "googlemarket"),
    AMAZON("kr.co.sysavan.pinkfongid.membership.Amazon", "amazon"),
    NOT_FOUND("NOT_FOUND!!", "NOT_FOUND!!");

    private Market(final String pkg, final String marketName) {
        this.pkg = pkg;
        this.marketName = marketName;
    }

    public static final Market getCurrent() {
        return Market.current;
    }

    public static final void setCurrent(final Market market) {
        Market.current = market;
    }

    public final String getMarketName() {
        return this.marketName;
    }

    public final String getPkg() {
        return this.pkg;
    }

    private final String marketName;
    private final String pkg;
    /**
     * Starts as NOT_FOUND and changes only through setCurrent. The value is shared process-wide
     * and has no synchronization.
     */
    private static Market current;
    /**
     * A public mutable static with no initializer, so it stays null until some code assigns it.
     */
    public static BillingManager INSTANCE;
    public static final Market.Companion Companion;

    static {
        current = Market.NOT_FOUND;
        Companion = new Market.Companion();
    }

    public static final class Companion {
    }
}
