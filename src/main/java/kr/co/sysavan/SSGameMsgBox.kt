/*
 * Shows alert or text-input dialogs with one to three buttons for the game engine and passes the
 * result back to native code. Callers fill the shared button list through reset and addBtn, then
 * call showMsgBox or showMsgInputBox. These drop a request whose title, message and id equal the
 * pending key; otherwise they launch dialog creation on the Cocos2dx activity's lifecycle scope.
 * msgBoxMessageInternal runs the native callback on the GL queue and clears the key, so the same
 * box can be asked for again.
 */
package kr.co.sysavan

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.ssgamelib.SharedGLQueue
import msgbox.MsgBoxCancelListener
import msgbox.OneButtonClickListener
import msgbox.ThreeButtonClickListener
import msgbox.TwoButtonClickListener
import org.cocos2dx.lib.Cocos2dxActivity

@SuppressLint("StaticFieldLeak")
object SSGameMsgBox {
    /**
     * Key of the last box requested. It is cleared after a result has been queued, or when the box
     * is not shown, so a repeat request is judged against it until then.
     */
    private var prevData = "";
    /**
     * The labels are read when the dialog coroutine runs, not when show is called, so they have to
     * be added before that.
     */
    private var arrBtns = ArrayList<String>();

    @JvmStatic
    fun reset() {
        arrBtns = ArrayList();
    }

    @JvmStatic
    fun addBtn(btn: String) {
        arrBtns.add(btn);
    }

    private fun getMainScope(): CoroutineScope? {
        val activity = Cocos2dxActivity.getActivity()
        // This is null when there is no activity; then nothing is launched and showInternal
        // returns null.
        val activityScope: CoroutineScope? = activity?.lifecycleScope
        return activityScope
    }

    @JvmStatic
    fun showInternal(title: String, msg: String, type: String, tag: Int): Job? {
        val activityScope = getMainScope()
        return activityScope?.launch {
            // The dialog is built on the activity that ActivityTracker reports, which is looked up
            // apart from the activity whose scope runs this coroutine.
            val activity = ActivityTracker.getCurrentActivity()
            val alert = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)

            var input: EditText?=null
            // Only the "inputbox" type gets an EditText; for any other type the listeners receive
            // null.
            if (type == "inputbox") {
                val inflater = SSAppHolder.sharedApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialogLayout: View
                dialogLayout = inflater.inflate(R.layout.msginputbox, null)
                alert.setView(dialogLayout)
                input = dialogLayout.findViewById<View>(R.id.editTextDialogUserInput) as EditText
            }

            alert.setOnCancelListener(MsgBoxCancelListener(type, tag, input))

            // Labels map in order to positive, neutral and negative. With no labels, or more than
            // three, no button is set and the box can only be cancelled.
            when (arrBtns.size) {
                1 -> {
                    val listener = OneButtonClickListener(type, tag, input)
                    alert.setPositiveButton(arrBtns[0], listener)
                }

                2 -> {
                    val listener = TwoButtonClickListener(type, tag, input)
                    alert.setPositiveButton(arrBtns[0], listener)
                    alert.setNegativeButton(arrBtns[1], listener)
                }

                3 -> {
                    val listener = ThreeButtonClickListener(type, tag, input)
                    alert.setPositiveButton(arrBtns[0], listener)
                    alert.setNeutralButton(arrBtns[1], listener)
                    alert.setNegativeButton(arrBtns[2], listener)
                }
            }
            alert.show()
        }

    }

    @JvmStatic
    fun showMsgBox(title: String, msg: String, tag: Int, id: Int) {
        // Example: title "Hi", msg "Ok" and id 3 give "Hi_Ok_3", and a second identical call
        // before a result arrives returns early. prevData is overwritten even for a different box,
        // so only the latest key is compared.
        val newData = String.format(Locale.US, "%s_%s_%d", title, msg, id)
        val keep = prevData
        prevData = newData
        if (newData == keep)
            return
        forgetUnlessShown(showInternal(title, msg, "msgbox", tag), newData)
    }

    @JvmStatic
    fun showMsgInputBox(title: String, msg: String, tag: Int, id: Int) {
        val newData = String.format(Locale.US, "%s_%s_%d", title, msg, id)
        val keep = prevData
        prevData = newData
        if (newData == keep)
            return
        forgetUnlessShown(showInternal(title, msg, "inputbox", tag), newData)
    }

    /**
     * Clears the key when the box is not shown (no activity, or its scope ended before the
     * coroutine ran), so the same box can be requested again.
     */
    private fun forgetUnlessShown(job: Job?, key: String) {
        // When the job ends with a cause (cancelled or failed), the key is cleared only if it is
        // still current, so a newer request's key survives.
        if (job == null) prevData = ""
        else job.invokeOnCompletion { cause -> if (cause != null && prevData == key) prevData = "" }
    }

    @JvmStatic
    fun msgBoxMessageInternal(type: String, tag: Int, btn: Int, msg: String?) {
        // The native callback and the clearing of prevData both run later on the GL queue, not on
        // the thread that called in.
        SharedGLQueue.enqueue {
            val isInputBox = type == "inputbox"
            if( isInputBox )
                onSSGameMsgInputBoxResult(tag, btn, msg);
            else
                onSSGameMsgBoxResult(tag, btn);
            prevData = "";
        }
    }

    @JvmStatic
    external fun onSSGameMsgBoxResult(style : Int, btn : Int)
    @JvmStatic
    external fun onSSGameMsgInputBoxResult(style : Int, btn : Int, msg : String?)
}
