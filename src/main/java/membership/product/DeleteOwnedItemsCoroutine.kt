/*
 * Deletes every owned item through the view model's use case, cast to ItemDeleter, on
 * ioDispatcher, then clears mutableFlag and posts a success or failure text to mutableMessage;
 * deleteOwnedItemsAsync launches it in viewModelScope.
 */
package membership.product

import androidx.lifecycle.viewModelScope
import domain.ItemDeleter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ProductViewModelImpl.deleteOwnedItems() {
    val result = withContext(ioDispatcher) {
        (useCase as ItemDeleter).deleteAllOwnedItems()
    }
    // Runs back on the caller's context once the IO call returns, for either result.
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
fun ProductViewModelImpl.deleteOwnedItemsAsync(): Job = viewModelScope.launch { deleteOwnedItems() }
