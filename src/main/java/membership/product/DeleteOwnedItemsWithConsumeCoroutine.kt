/*
 * Deletes one owned item by product id through the use case cast to ItemDeleter.ItemDeleterById,
 * running the call on ioDispatcher, then clears mutableFlag and reports the outcome in
 * mutableMessage; deleteOwnedItemAsync starts it in viewModelScope.
 */
package membership.product

import androidx.lifecycle.viewModelScope
import domain.ItemDeleter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ProductViewModelImpl.deleteOwnedItemsWithConsume(productId: String) {
    val result = withContext(ioDispatcher) {
        (useCase as ItemDeleter.ItemDeleterById).deleteOwnedItem(productId)
    }
    mutableFlag.value = false
    when (result) {
        is kr.co.sysavan.pinkfongid.membership.data.Result.Success -> {
            mutableMessage.value = "성공했어용\n ${result.data}"
        }
        is kr.co.sysavan.pinkfongid.membership.data.Result.Error -> {
            mutableMessage.value = "삭제실패했어용 ${result.error}"
        }
    }
}

/**
 * Starts the deletion in the view model's scope; the entry point for Java callers and clicks.
 */
fun ProductViewModelImpl.deleteOwnedItemAsync(productId: String): Job = viewModelScope.launch { deleteOwnedItemsWithConsume(productId) }
