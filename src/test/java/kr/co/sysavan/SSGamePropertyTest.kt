/*
 * Checks that engine preferences round-trip each type while stored encrypted. With encryption on
 * and a seed set, every value comes back, but no key or value appears in plain form in the
 * SSPreferrence file. A different seed cannot read what the first seed wrote, and its writes leave
 * those values intact.
 */
package kr.co.sysavan

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SSGamePropertyTest {
    @Before
    fun setUp() {
        startEngineHost()
        // as the game screen sets it, and the engine its seed
        SSGameProperty.setEncryptMode(true)
        SSGameProperty.setEncryptSeed("engine-seed")
    }

    @Test
    fun eachTypeRoundTripsEncryptedOnDiskUnderItsSeed() {
        SSGameProperty.setBool("sound", true)
        SSGameProperty.setInt("stars", 42)
        SSGameProperty.setDouble("volume", 0.25)
        SSGameProperty.setString("name", "Pinky")
        assertTrue(SSGameProperty.getBool("sound", false))
        assertEquals(42, SSGameProperty.getInt("stars", 0))
        assertEquals(0.25, SSGameProperty.getDouble("volume", 0.0), 0.0)
        assertEquals("Pinky", SSGameProperty.getString("name", ""))
        // A key never written returns the given default.
        assertEquals(7, SSGameProperty.getInt("missing", 7))

        val onDisk = RuntimeEnvironment.getApplication().getSharedPreferences("SSPreferrence", Context.MODE_PRIVATE).all
        // One stored entry per value set above, and none under its plain key or holding its plain
        // value.
        assertEquals(4, onDisk.size)
        for ((key, value) in onDisk) {
            assertFalse(key in listOf("sound", "stars", "volume", "name"))
            assertFalse(value in listOf("true", "42", "0.25", "Pinky"))
        }
        SSGameProperty.dump()
        // dump writes exactly one log line under the SSPreference tag.
        assertTrue(ShadowLog.getLogsForTag("SSPreference").single().msg.startsWith("Dumping shared preferences"))

        // SSPreferrence keeps the first test's preferences: the seed rule is checked in the same test
        SSGameProperty.setEncryptSeed("another-seed-longer-than-16")
        assertEquals("none", SSGameProperty.getString("name", "none"))
        SSGameProperty.setString("name", "Bobby")
        SSGameProperty.setEncryptSeed("engine-seed")
        assertEquals("Pinky", SSGameProperty.getString("name", "none"))
    }
}
