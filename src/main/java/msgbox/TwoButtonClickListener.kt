/*
 * Reports the positive button as 0 and any other button as 1.
 */
package msgbox

import android.content.DialogInterface
import android.widget.EditText

class TwoButtonClickListener(val type: String, val tag: Int, val input: EditText?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) =
        report(type, tag, if (which == DialogInterface.BUTTON_POSITIVE) 0 else 1, input)
}
