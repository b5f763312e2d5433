/*
 * Turns the callback-based popup dialog into a suspending call. It resumes with a ShowResult when
 * the PopupResultHandler reports the outcome, or resumes with null at once if show returns false
 * or throws. Cancelling the coroutine dismisses the dialog.
 */
package eventpopup

import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.sscore.AppPropertyStore
import patcher.SSPatcher

internal suspend fun PopupController.showPopup(forceShow: Boolean): PopupController.ShowResult? {
    return suspendCancellableCoroutine { continuation ->
        var succeeded = false

        try {
            succeeded = eventPopupDialog.show(event, PopupResultHandler(this, forceShow) { shown ->
                continuation.resume(PopupController.ShowResult(event, shown))
            })

            if (succeeded) {
                // Linked events clear the stored linked-popup properties once displayed, while
                // other events record the exposure in the database on the controller's scope
                // without waiting for it.
                if (event.isLinkedEvent) {
                    AppPropertyStore.setProperty("sspatcher_linked_popup_event_id_prefix", "")
                    AppPropertyStore.setProperty("sspatcher_linked_popup_expired_time", 0L.toString())
                } else {
                    scope.launch { updateEventDb(event, shown = true, shownByLink = false) }
                }
            }
        } catch (throwable: Throwable) {
            SSPatcher.logger.error("", throwable)
        }

        if (!succeeded) {
            continuation.resume(null)
        }

        continuation.invokeOnCancellation { eventPopupDialog.dismiss() }
    }
}
