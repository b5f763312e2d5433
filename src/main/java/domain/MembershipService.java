/*
 * Service-level membership contract: suspending calls check login, fetch owned items and buy an
 * item with any PurchaseParams subtype, giving a Result of owned items; logout and getOwnedItems
 * run synchronously.
 */
package domain;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;

import coroutine.context.Continuation;

public interface MembershipService {

    Object checkLogin(Continuation<? super Boolean> continuation);

    Object fetchOwnedItems(Continuation<? super Result<? extends List<OwnedItem>>> continuation);

    <T extends PurchaseParams> Object purchaseItem(T params, Continuation<? super Result<? extends List<OwnedItem>>> continuation);

    void logout();
    List<OwnedItem> getOwnedItems();
}
