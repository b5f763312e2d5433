/*
 * Checks content downloads served by a local HTTPS server. The tests cover resuming a partial file
 * with a Range request, the MD5 check, skipping a file that is already whole, deletion and free
 * space, a server that ignores Range, a wrong checksum, and cancelling mid-body. Each download
 * reports its state to the engine, and states() polls those reports until one ends the download.
 */
package kr.co.sysavan

import java.io.File
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kr.co.sysavan.sscore.SSNetworkState
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SSGameContentProxyTest {
    /**
     * Each test instance starts its own server. data and md5 describe the one file it serves at
     * url, with md5 in lowercase hex.
     */
    private val server = StandInServer.start()
    private val url = server.url("https", "cms.kidsapp.example", "/content/sample.txt")
    private val data = File(StandInServer.DATA, "content/sample.txt").readBytes()
    private val md5 = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }

    @Before
    fun setUp() {
        startEngineHost()
        // online (Robolectric registers no network callback that would say so)
        SSNetworkState.connectedState.value = true
    }

    /** The states the engine got for the url, once it got one that ends the download. */
    private fun states(url: String): List<List<String?>> {
        // Polls up to 200 times, 25 ms apart, so about 5 s in all. Each report is url, bytes done,
        // total and status. Status "1" means still going, so any other status ends the wait and
        // the reports come back without the url.
        repeat(200) {
            idleMain()
            val calls = engineCalls("SSGameContentProxy.onSSGameContentProxyDownloadState").filter { it[0] == url }
            if (calls.any { it[3] != "1" }) return calls.map { it.drop(1) }
            Thread.sleep(25)
        }
        throw AssertionError("no end state for $url")
    }

    @Test
    fun downloadResumesIsCheckedAndDeleted() {
        val file = File(SSGameContentProxy.getFilePathFromUrl(url))
        file.parentFile!!.mkdirs()
        // A partial file holding the first 1000 bytes makes the download resume from byte 1000.
        file.writeBytes(data.copyOf(1000))
        SSGameContentProxy.download(url, md5, true)
        val states = states(url)
        // The first report shows 1000 bytes already there with status 1, and the last shows all
        // bytes with status 2.
        assertEquals(listOf("1000", "${data.size}", "1"), states.first())
        assertEquals(listOf("${data.size}", "${data.size}", "2"), states.last())
        assertTrue("GET /content/sample.txt bytes=1000-" in server.requests)
        assertArrayEquals(data, file.readBytes())
        assertEquals(data.size, SSGameContentProxy.getDonwloadedSize(url))

        // already there and whole: nothing is fetched again
        org.cocos2dx.lib.Cocos2dxEngine.clear()
        // With the earlier calls cleared, a file that is already whole and matches gives the
        // single report 1, 1, status 3.
        SSGameContentProxy.download(url, md5, true)
        assertEquals(listOf(listOf("1", "1", "3")), states(url))

        assertTrue(SSGameContentProxy.deleteFile(url))
        assertEquals(0, SSGameContentProxy.getContentSize(url))
        assertTrue(SSGameContentProxy.checkFreeSpace(data.size.toLong()))
        // Asking for exactly the reported free space fails, so an amount equal to the free space
        // does not pass.
        assertFalse(SSGameContentProxy.checkFreeSpace(SSGameContentProxy.getFreeSpace()))
    }

    @Test
    fun aWholeBodyForARangeRequestReplacesThePartialFile() {
        // a server that ignores Range and answers with the whole file
        server.handle("/whole/") { exchange ->
            exchange.sendResponseHeaders(200, data.size.toLong())
            // A 200 answer with the whole body to a range request.
            exchange.responseBody.use { it.write(data) }
        }
        val whole = server.url("https", "cms.kidsapp.example", "/whole/sample.txt")
        val file = File(SSGameContentProxy.getFilePathFromUrl(whole))
        file.parentFile!!.mkdirs()
        file.writeBytes(data.copyOf(1000))
        SSGameContentProxy.download(whole, md5, true)
        // The whole body replaces the 1000-byte partial file rather than being appended to it, so
        // the file ends equal to data.
        assertEquals(listOf("${data.size}", "${data.size}", "2"), states(whole).last())
        assertArrayEquals(data, file.readBytes())
    }

    @Test
    fun wrongChecksumDeletesTheFile() {
        // A checksum other than the file's ends in status 6 with 0 bytes kept, and the file is
        // removed.
        SSGameContentProxy.download(url, "0".repeat(32), true)
        assertEquals(listOf("0", "${data.size}", "6"), states(url).last())
        assertFalse(File(SSGameContentProxy.getFilePathFromUrl(url)).exists())
    }

    @Test
    fun cancelStopsTheDownload() {
        val release = CountDownLatch(1)
        // Sends headers for 2000 bytes and the first 1000, then holds the rest until release, for
        // up to 10 s.
        server.handle("/slow/") { exchange ->
            exchange.sendResponseHeaders(200, 2000)
            exchange.responseBody.use {
                it.write(ByteArray(1000))
                it.flush()
                release.await(10, TimeUnit.SECONDS)
                it.write(ByteArray(1000))
            }
        }
        val slow = server.url("https", "cms.kidsapp.example", "/slow/big.bin")
        SSGameContentProxy.download(slow, "", false)
        repeat(200) {
            idleMain()
            // Waits for a first report, so the cancel comes while the body is still held back.
            if (engineCalls("SSGameContentProxy.onSSGameContentProxyDownloadState").isNotEmpty()) return@repeat
            Thread.sleep(25)
        }
        SSGameContentProxy.cancelDownload(slow)
        // The cancel comes before release, so the second half is sent only after it. The last
        // report has status 4.
        release.countDown()
        assertEquals("4", states(slow).last()[2])
    }
}
