package msgbox

import android.content.DialogInterface
import android.widget.EditText
import kr.co.sysavan.SSGameMsgBox

/**
 * Listeners of SSGameMsgBox's dialog: each reports the button's index in the order the buttons
 * were added (cancel reports -1), with the input box's text, to msgBoxMessageInternal.
 */
internal fun report(type: String, tag: Int, btn: Int, input: EditText?) {
    SSGameMsgBox.msgBoxMessageInternal(type, tag, btn, input?.text?.toString())
}

class MsgBoxCancelListener(val type: String, val tag: Int, val input: EditText?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) = report(type, tag, -1, input)
}
