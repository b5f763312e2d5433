/*
 * Contracts for deleting owned items: all of them, or one chosen by its id through the
 * ItemDeleterById extension.
 */
package domain

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse

interface ItemDeleter {
    suspend fun deleteAllOwnedItems(): Result<DeleteOwnedItemsResponse>

    interface ItemDeleterById : ItemDeleter {
        suspend fun deleteOwnedItem(itemId: String): Result<DeleteOwnedItemsResponse>
    }
}
