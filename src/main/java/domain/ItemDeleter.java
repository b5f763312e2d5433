/*
 * Suspending contracts for removing owned items, all at once or, in the sub-interface, one by id;
 * both report a Result wrapping the delete response.
 */
package domain;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse;

import coroutine.context.Continuation;

public interface ItemDeleter {
    Object deleteAllOwnedItems(Continuation<? super Result<DeleteOwnedItemsResponse>> continuation);

    interface ItemDeleterById
            extends ItemDeleter {
        Object deleteOwnedItem(String itemId, Continuation<? super Result<DeleteOwnedItemsResponse>> continuation);
    }
}
