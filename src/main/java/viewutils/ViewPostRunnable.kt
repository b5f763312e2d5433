package viewutils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** Run after the parent's layout: touches anywhere on the parent go to the view. */
class ViewPostRunnable(private val view: View, private val parent: View) : Runnable {
    override fun run() {
        parent.touchDelegate = TouchDelegate(Rect(0, 0, parent.width, parent.height), view)
    }
}
