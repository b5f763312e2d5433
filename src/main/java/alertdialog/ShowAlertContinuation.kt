/*
 * Shows an alert dialog from a DialogBuilder and suspends until it closes, resuming with true for
 * the positive button and false for the negative button or a cancel. The matching listener runs
 * just before the resume, and cancelling the coroutine dismisses the dialog.
 */
package alertdialog

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import schedule.DialogUtils

internal suspend fun DialogBuilder.showAlertContinuation(isCancelable: Boolean): Boolean = suspendCancellableCoroutine { cont ->
    var resumed = false
    fun resumeContinuationInvoke(retValue: Boolean, listenerInvoke: () -> Unit) {
        // The flag and the isActive check let only the first event, and only while the coroutine
        // is live, run its listener and resume.
        if (!resumed && cont.isActive) {
            resumed = true
            listenerInvoke.invoke()
            cont.resume(retValue)
        }
    }

    positiveText?.let {
        builder.setPositiveButton(it) { _, _ ->
            resumeContinuationInvoke(true) { positiveListener.invoke() }
        }
    }

    negativeText?.let {
        builder.setNegativeButton(it) { _, _ ->
            resumeContinuationInvoke(false) { negativeListener.invoke() }
        }
    }

    builder.setOnCancelListener {
        resumeContinuationInvoke(false) { cancelListener.invoke() }
    }

    val dialog = builder.create()
    cont.invokeOnCancellation { dialog.dismiss() }

    if (isCancelable) {
        DialogUtils.show(dialog, activity)
    } else {
        dialog.show()
    }
}
