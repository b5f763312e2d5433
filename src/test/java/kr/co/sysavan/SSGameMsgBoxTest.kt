/*
 * Checks message boxes the engine opens. Each test begins with the box reset and two buttons, Yes
 * and No. A two-button box is not shown again while the same one is open, reports its id and
 * button when answered, and may then be shown again. An input box reports its id, its button and
 * the typed text.
 */
package kr.co.sysavan

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import kr.co.sysavan.ssgamelib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SSGameMsgBoxTest {
    @Before
    fun setUp() {
        startEngineHost()
        SSGameMsgBox.reset()
        SSGameMsgBox.addBtn("Yes")
        SSGameMsgBox.addBtn("No")
    }

    /**
     * Both tests read the newest dialog Robolectric has seen.
     */
    private fun latest() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun twoButtonBoxAnswersTheButtonAndSuppressesRepeats() {
        SSGameMsgBox.showMsgBox("Quit?", "Really", 9, 1)
        idleMain()
        val box = latest()
        // the same box asked again while it is open is not shown twice
        SSGameMsgBox.showMsgBox("Quit?", "Really", 9, 1)
        idleMain()
        // The repeat request made no new dialog, so the newest is still the first box.
        assertSame(box, latest())
        box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleMain()
        // The negative No button answers id 9 and button 1, while the input box's positive button
        // below answers 0.
        assertEquals(listOf(listOf("9", "1")), engineCalls("SSGameMsgBox.onSSGameMsgBoxResult"))
        // answered: the same box may come again
        SSGameMsgBox.showMsgBox("Quit?", "Really", 9, 1)
        idleMain()
        // Once answered, the same box makes a new dialog object.
        assertNotSame(box, latest())
    }

    @Test
    fun inputBoxAnswersButtonAndText() {
        SSGameMsgBox.showMsgInputBox("Name", "Your name?", 4, 2)
        idleMain()
        val box = latest()
        // The input box's layout holds this EditText, and its text goes into the answer.
        box.findViewById<EditText>(R.id.editTextDialogUserInput).setText("Pinky")
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        assertEquals(listOf(listOf("4", "0", "Pinky")), engineCalls("SSGameMsgBox.onSSGameMsgInputBoxResult"))
    }
}
