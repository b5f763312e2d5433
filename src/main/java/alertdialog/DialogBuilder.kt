package alertdialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DialogBuilder @JvmOverloads constructor(val activity: Activity, deftheme: Int = 0) {
    // A theme of 0 means the builder's default dialog theme is used.
    val builder: AlertDialog.Builder =
        if (deftheme == 0) AlertDialog.Builder(activity) else AlertDialog.Builder(activity, deftheme)

    // Both buttons start with no-op actions, so a button whose listener is never set still has a
    // callable action.
    var positiveListener: () -> Unit = DefaultPositiveAction.INSTANCE
    var negativeListener: () -> Unit = DefaultNegativeAction.INSTANCE
    val cancelListener: () -> Unit = DefaultCancelAction.INSTANCE
    var negativeText: String? = null
    var positiveText: String? = null

    /** Shows the dialog on the main dispatcher; true for positive, false for negative or cancel. */
    suspend fun awaitShow(): Boolean = withContext(Dispatchers.Main) { showAlertContinuation(true) }

    /**
     * The label is read at once from the builder's context, so rid must name a string resource.
     */
    fun setNegativeButton(rid: Int, listener: () -> Unit) {
        negativeText = builder.context.getString(rid)
        negativeListener = listener
    }

    /**
     * Same rules as setNegativeButton. A later call replaces the earlier text and listener.
     */
    fun setPositiveButton(rid: Int, listener: () -> Unit) {
        positiveText = builder.context.getString(rid)
        positiveListener = listener
    }
}
