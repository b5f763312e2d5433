package schedule

import android.app.Activity
import android.app.Dialog

object DialogUtils {
    /**
     * Shows the dialog (by default with dialog.show(), else through block) unless its activity is
     * finishing or destroyed; with no activity it is shown.
     */
    @JvmStatic
    @JvmOverloads
    fun show(dialog: Dialog, activity: Activity?, block: () -> Unit = { dialog.show() }) {
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        block()
    }
}
