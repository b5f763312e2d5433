package membership.product

import kotlinx.coroutines.withContext

internal suspend fun ProductViewModelImpl.deleteOwnedItemsWithConsume(productId: String) {
    // The single-item delete runs in ioScope's context. The state updates below run back in the
    // caller's context.
    val result = withContext(ioScope) {
        useCase2.deleteOwnedItem(productId)
    }
    // Reset whatever the result, before the outcome message is posted.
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
