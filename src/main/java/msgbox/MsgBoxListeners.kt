package msgbox

import android.content.DialogInterface
import android.widget.EditText
import kr.co.sysavan.SSGameMsgBox

/**
 * Listeners of SSGameMsgBox's dialog: each reports the button's index in the order the buttons
 * were added (cancel reports -1), with the input box's text, to msgBoxMessageInternal.
 */
private fun report(type: String, tag: Int, btn: Int, input: EditText?) {
    SSGameMsgBox.msgBoxMessageInternal(type, tag, btn, input?.text?.toString())
}

class MsgBoxCancelListener(val type: String, val tag: Int, val input: EditText?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) = report(type, tag, -1, input)
}

class OneButtonClickListener(val type: String, val tag: Int, val input: EditText?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = report(type, tag, 0, input)
}

class TwoButtonClickListener(val type: String, val tag: Int, val input: EditText?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) =
        report(type, tag, if (which == DialogInterface.BUTTON_POSITIVE) 0 else 1, input)
}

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
