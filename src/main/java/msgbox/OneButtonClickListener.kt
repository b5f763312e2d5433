/*
 * Reports any click of the single button as index 0, whatever which holds.
 */
package msgbox

import android.content.DialogInterface
import android.widget.EditText

class OneButtonClickListener(val type: String, val tag: Int, val input: EditText?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = report(type, tag, 0, input)
}
