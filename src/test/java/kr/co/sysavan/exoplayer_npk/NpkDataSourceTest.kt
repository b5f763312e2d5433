/*
 * Tests reading entries of an NPK package. NpkDataSource opens an entry by URI and reads it whole
 * or from an offset, and a missing entry or package fails. NpkEntityInputStream waits for bytes of
 * a package file that is still being written, until the data arrives or the stream is closed.
 * NpkFixture builds package files with known entries, so reads can be compared byte for byte.
 */
package kr.co.sysavan.exoplayer_npk

import app.npk.NpkCache
import app.npk.NpkEntityInputStream
import app.npk.NpkFixture
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NpkDataSourceTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Holds 1000 bytes whose values are the index times 7, so a misplaced range shows up in the
     * comparison.
     */
    private val song = ByteArray(1000) { (it * 7).toByte() }

    /**
     * Reads in 333-byte chunks until read returns -1; the 1000-byte entry comes back as 333, 333,
     * 333 and 1.
     */
    private fun readAll(source: NpkDataSource): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        val buffer = ByteArray(333)
        while (true) {
            val n = source.read(buffer, 0, buffer.size)
            if (n == -1) return out.toByteArray()
            out.write(buffer, 0, n)
        }
    }

    @Test
    fun entityIsReadWholeAndInPartsAndAMissingOneFails() {
        val npk = NpkFixture.write(tmp.newFile("a.npk"), mapOf("s.jpg" to ByteArray(13), "song.mp4" to song))
        val source = NpkDataSource()

        assertEquals(1000L, source.open(DataSpec(NpkDataSource.buildUri(npk, "song.mp4"))))
        assertArrayEquals(song, readAll(source))
        source.close()

        // a part starting off the 8-byte grid
        assertEquals(20L, source.open(DataSpec(NpkDataSource.buildUri(npk, "song.mp4", 19, 80, 8, 30), 13, 20)))
        assertArrayEquals(song.copyOfRange(13, 33), readAll(source))
        source.close()

        try {
            source.open(DataSpec(NpkDataSource.buildUri(npk, "none.mp4")))
            fail()
        } catch (e: NpkDataSource.NpkDataSourceException) {
            // A missing entry throws NpkDataSourceException with reason 2005, and a missing
            // package file makes openEntity return null.
            assertEquals(2005, e.reason)
        }
        assertNull(NpkCache.openEntity(File(tmp.root, "missing.npk"), "song.mp4", arrayOf()))
    }

    @Test
    fun readsPastTheReadySizeWaitForTheRestOfThePackage() {
        val whole = NpkFixture.bytes(mapOf("song.mp4" to song))
        // Cuts the file 600 bytes short of the full package, which leaves only the first 400 bytes
        // of the 1000-byte entry readable.
        val npk = tmp.newFile("b.npk").apply { writeBytes(whole.copyOf(whole.size - 600)) }
        val stream = NpkEntityInputStream(NpkCache.openEntity(npk, "song.mp4", arrayOf())!!)
        val buffer = ByteArray(1000)

        // only the 400 bytes already in the file come back
        assertEquals(400, stream.read(buffer, 0, 1000))
        val arriving = thread {
            Thread.sleep(300)
            npk.appendBytes(whole.copyOfRange(whole.size - 600, whole.size))
        }
        // This 600-byte read blocks until the thread appends the missing tail about 300 ms later,
        // then fills the buffer from offset 400 on.
        assertEquals(600, stream.read(buffer, 400, 600))
        arriving.join()
        assertArrayEquals(song, buffer)
        assertEquals(-1, stream.read(buffer, 0, 1))

        // a closed stream stops waiting
        val stalled = NpkEntityInputStream(NpkCache.openEntity(
            tmp.newFile("c.npk").apply { writeBytes(whole.copyOf(whole.size - 600)) }, "song.mp4", arrayOf())!!)
        // Skipping the 400 ready bytes leaves the next read waiting on data that never arrives.
        // Closing the stream from another thread must end that read with an IOException whose
        // message mentions closed.
        stalled.skip(400)
        thread { Thread.sleep(200); stalled.close() }
        try {
            stalled.read(buffer, 0, 10)
            fail()
        } catch (e: IOException) {
            assertTrue(e.message!!.contains("closed"))
        }
    }
}
