package dialogbase

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDialog

/** AppCompat dialog base of the game's own dialogs (theme 0 takes the activity's dialog theme). */
open class BaseAlertDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {
    fun getDialogDelegate(): AppCompatDelegate = delegate
}
