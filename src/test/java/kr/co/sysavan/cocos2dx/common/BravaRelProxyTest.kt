/*
 * Drives the parental gate dialog that BravaRelProxy.showBravaRel opens and checks what it reports
 * to the engine under result. A right sum closes the gate and reports true with the request code,
 * and a wrong sum keeps it open and reports nothing. Close and back both report false. Each test
 * opens the gate, reads its two operands through the sum extension, clicks a number view and runs
 * the main looper before reading the recorded engine calls.
 */
package kr.co.sysavan.cocos2dx.common

import android.view.View
import bravarel.BravaRelDialog
import kr.co.sysavan.engineCalls
import kr.co.sysavan.idleMain
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.startEngineHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class BravaRelProxyTest {
    private val result = "BravaRelProxy.nativeSendBravaRelResult"

    @Before
    fun setUp() {
        // the host plays the click sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(50, 0) }
        startEngineHost()
    }

    private fun showGate(requestCode: Int): BravaRelDialog {
        BravaRelProxy.showBravaRel(requestCode)
        idleMain()
        return ShadowDialog.getLatestDialog() as BravaRelDialog
    }

    /**
     * This is the expected answer and also the index of the number view to click; operands 3 and 4
     * give 7, so numberViews.value[7] is the right button.
     */
    private val BravaRelDialog.sum get() = leftOpText.text.toString().toInt() + rightOpText.text.toString().toInt()

    @Test
    fun rightSumAllows() {
        val gate = showGate(7)
        gate.numberViews.value[gate.sum].performClick()
        idleMain(1000)
        assertFalse(gate.isShowing)
        assertEquals(listOf(listOf("true", "7")), engineCalls(result))
    }

    @Test
    fun wrongSumShakesAndStays() {
        val gate = showGate(3)
        // One more than the right sum is still a valid button index, because every sum stays at
        // most 8 (see the last test).
        val wrong = gate.sum + 1
        gate.numberViews.value[wrong].performClick()
        // Input is blocked right after a wrong answer. After the shake has run it is allowed
        // again, and the root is back at translationX 0.
        assertFalse(gate.numberViews.value[0].isClickable)
        idleMain(2000)
        assertTrue(gate.isShowing)
        assertTrue(gate.shakeAnimator.isInitialized())
        assertTrue(gate.numberViews.value[0].isClickable)
        assertEquals(0f, gate.root.translationX)
        assertEquals(emptyList<List<String>>(), engineCalls(result))
    }

    @Test
    fun closeAndBackDeny() {
        showGate(4).findViewById<View>(R.id.close)!!.performClick()
        idleMain()
        showGate(5).onBackPressed()
        idleMain()
        assertEquals(listOf(listOf("false", "4"), listOf("false", "5")), engineCalls(result))
    }

    @Test
    fun everyProblemHasAOneDigitAnswer() {
        val gate = showGate(1)
        repeat(200) {
            // Regenerates the operands 200 times. Each left operand must be at least 1 and each
            // sum in 1..8, so that sum + 1 is still a single digit.
            gate.generateProblem()
            assertTrue(gate.leftOpText.text.toString().toInt() >= 1)
            assertTrue(gate.sum in 1..8)
        }
    }
}
