/*
 * Drives SoundPoolWrapper's engine directly: it loads two byte ranges from file descriptors,
 * records the load callbacks after running the main looper, then plays, stops and unloads. The
 * loaded list keeps the callbacks in arrival order, pairing each sound id with a status.
 */
package kr.co.sysavan.soundpoolcompat

import android.os.Looper
import java.io.FileInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoundPoolWrapperTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun engineModeLoadsPlaysAndStopsThroughTheNatives() {
        val wrapper = SoundPoolWrapper(4, true, false)
        val loaded = mutableListOf<Pair<Int, Int>>()
        wrapper.listener = SoundPoolWrapper.LoadListener { id, status -> loaded += id to status }
        // A 64-byte file, so the valid range is offsets 0 through 63.
        val file = tmp.newFile("effect.ogg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

        val soundId = FileInputStream(file).use { wrapper.engine.load(it.fd, 0, file.length()) }
        // Offset 32 with length 64 reaches byte 96 of a 64-byte file; this load is expected to
        // report status 1, while the first load reports 0.
        val missing = FileInputStream(file).use { wrapper.engine.load(it.fd, 32, 64) } // past the end of the file
        // Load callbacks arrive through the main looper, so it must be idled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(soundId to 0, missing to 1), loaded)

        val streamId = wrapper.engine.play(soundId, 1f, false)
        assertTrue(streamId > 0)
        // Playing the sound that failed to load returns 0 instead of a stream id and adds nothing
        // to playingSounds.
        assertEquals(0, wrapper.engine.play(missing, 1f, false))
        assertEquals(1, wrapper.engine.playingSounds.size())

        wrapper.stop(streamId)
        // The stream leaves playingSounds only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, wrapper.engine.playingSounds.size())
        wrapper.unload(soundId)
        // After unload the same sound id plays as 0, as a failed load does.
        assertEquals(0, wrapper.engine.play(soundId, 1f, false))
    }
}
