/*
 * Contract for a membership backend: synchronous queries for the token and the login or guest
 * state, suspending calls to log in, get or fetch a product page and buy an item, and setters for
 * auto login and session clearing.
 */
package domain;

import kr.co.sysavan.pinkfongid.membership.data.ProductPage;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;

import coroutine.context.Continuation;

public interface MembershipApi {

    String getToken();
    boolean isLoggedIn();

    /**
     * The raw Continuation leaves the login result type unstated in the signature, as with
     * purchaseItem.
     */
    Object login(LoginRequest loginRequest, Continuation continuation);
    Object getProductPage(Continuation<? super Result<? extends ProductPage>> continuation);

    Object fetchProductPage(Continuation<? super Result<? extends ProductPage>> continuation);

    Object purchaseItem(PurchaseRequest purchaseRequest, Continuation continuation);

    void setAutoLogin(boolean isAutoLogin);
    void clearSession();
    boolean isGuest();
}
