/*
 * Maps the three buttons to indexes for report: positive is 0, neutral is 1, and any other button,
 * negative included, is 2.
 */
package msgbox

import android.content.DialogInterface
import android.widget.EditText

class ThreeButtonClickListener(val type: String, val tag: Int, val input: EditText?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = report(
        type, tag,
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> 0
            DialogInterface.BUTTON_NEUTRAL -> 1
            else -> 2
        },
        input,
    )
}
