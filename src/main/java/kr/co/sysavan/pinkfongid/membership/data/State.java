/*
 * Lists the outcome codes used by Result. Each constant carries a fixed number, and the leading
 * digits group success, HTTP and network, token, purchase, store-billing and unknown failures.
 * Companion declares no members.
 */
package kr.co.sysavan.pinkfongid.membership.data;

public enum State {
    Ok(10000),
    HttpBadRequest(40001),
    HttpRequestUnauthorized(40002),
    HttpRequestTimeout(40005),
    ServerError(40006),
    NotConnectedToInternet(40007),
    PidAccessTokenFreshFail(50002),
    PurchaseUnavailable(60001),
    PurchaseUserCanceled(60002),
    InvalidItem(60003),
    ItemAlreadyPurchased(60004),
    GoogleBillingUnavailable(61001),
    GoogleItemNotOwned(61002),
    AmazonBillingFailed(62001),
    AmazonBillingNotSupported(62002),
    AmazonBillingLoggedOut(62003),
    UnknownError(99999),
    RetryOver(2002);
    
    public static final Companion Companion = new Companion();
    /**
     * Code order differs from declaration order: RetryOver comes last but has the smallest code,
     * 2002.
     */
    private final int code;

    public static final class Companion {
    }

    private State(int i) {
        this.code = i;
    }
}
