/*
 * Checks the tap counter in MembershipAccessGate. checkAccess returns true only on the eleventh
 * call of a quick series and then counts afresh. A call made more than five seconds after the
 * series' recorded time resets the count.
 */
package membership.pricing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MembershipAccessGateTest {
    /**
     * Returns each call's result in order, so a whole series can be compared with one list.
     */
    private fun MembershipAccessGate.tap(times: Int) = (1..times).map { checkAccess() }

    @Test
    fun elevenQuickTapsOpenTheGateOnceAndStartANewSeries() {
        val gate = MembershipAccessGate()
        val results = gate.tap(11)
        assertEquals(List(10) { false } + true, results)
        // the next series needs eleven taps again
        assertEquals(List(10) { false }, gate.tap(10))
    }

    @Test
    fun aTapAfterFiveSecondsResetsTheSeries() {
        val gate = MembershipAccessGate()
        gate.tap(10)
        // the series started more than 5 s ago
        gate.lastAttemptTime -= 5_001
        // The resetting tap itself returns false and leaves attemptCount at 0, so it does not
        // count toward the new series; ten more taps give false and the eleventh gives true.
        assertFalse(gate.checkAccess())
        assertEquals(0, gate.attemptCount)
        assertEquals(List(10) { false }, gate.tap(10))
        assertTrue(gate.checkAccess())
    }
}
