/*
 * Plays movies through MoviePlayerProxy in a HostActivity and checks the calls it reports to the
 * engine. setUp registers an AVC decoder with Robolectric's codec shadows whose decode copies
 * input to output, so ExoPlayer can prepare and render an H.264 file. playToTheEnd starts the
 * player and gives its PlayerView a surface backed by a SurfaceTexture. It then loads a source,
 * plays and collects MoviePlayerProxy calls until the movie ends or fails, and ends the player.
 * The sources tested are an asset path, an HTTP URL, an entry inside an NPK package and a missing
 * file.
 */
package kr.co.sysavan.cocos2dx.common

import android.graphics.SurfaceTexture
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.Surface
import app.npk.NpkFixture
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.time.Duration
import kr.co.sysavan.sscore.SSAppHolder
import org.cocos2dx.lib.Cocos2dxEngine
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class MoviePlayerProxyTest {
    private lateinit var activity: HostActivity

    @Before
    fun setUp() {
        // Robolectric's MediaCodec shadows stand for the device's H.264 decoder (frames pass through)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("robolectric.avc").setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080)).setIsEncoder(false)
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel52
                }))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())
        // The two 100_000 values are the codec's input and output buffer sizes, and each frame is
        // copied through unchanged.
        ShadowMediaCodec.addDecoder("robolectric.avc", ShadowMediaCodec.CodecConfig(100_000, 100_000) { i, o -> o.put(i) })
        SSAppHolder.initialize(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        MoviePlayerProxy.setPlaceHolder(activity.placeHolder)
        Cocos2dxEngine.clear()
    }

    /**
     * Advances the main looper in 50 ms steps, sleeping 10 ms of real time after each so the
     * player's own threads get to run. Any ms below 50 runs no step at all.
     */
    private fun idle(ms: Long) {
        for (i in 0 until ms / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Starts the player, loads and plays; the engine's calls of the movie player until it ends or fails. */
    private fun playToTheEnd(load: () -> Unit): List<String> {
        Cocos2dxEngine.clear()
        MoviePlayerProxy.startMoviePlayer()
        idle(50)
        // Robolectric's SurfaceView has no surface: a SurfaceTexture's stands for it
        val player = (activity.placeHolder.getChildAt(0) as PlayerView).player as com.google.android.exoplayer2.ExoPlayer
        player.setVideoSurface(Surface(SurfaceTexture(false)))
        load()
        MoviePlayerProxy.play()
        var calls = emptyList<String>()
        // Runs up to 100 rounds of 100 ms. It stops once a Complete or Error call has arrived and
        // the player has reached STATE_ENDED, or as soon as any Error call arrives.
        for (i in 0 until 100) {
            idle(100)
            calls = Cocos2dxEngine.received().map { it.joinToString(" ") }.filter { it.startsWith("MoviePlayerProxy.") }
            if (calls.any { it.endsWith("Complete") || it.endsWith("Error") } && player.playbackState == Player.STATE_ENDED ||
                calls.any { it.endsWith("Error") }) break
        }
        MoviePlayerProxy.endMoviePlayer()
        idle(50)
        return calls
    }

    @Test
    fun movieFromAnAssetAUrlAndAnNpkEntryIsPreparedPlayedAndReported() {
        val movie = activity.assets.open("intro600.mp4").use { it.readBytes() }
        val server = StandInServer.start()
        server.handle("/movie/") { StandInServer.send(it, 200, movie) }
        val npk = NpkFixture.write(File(activity.cacheDir, "movie.npk"), mapOf("song.mp4" to movie))

        for (load in listOf<() -> Unit>(
            { MoviePlayerProxy.loadMovie("assets/intro600.mp4") },
            { MoviePlayerProxy.loadMovie(server.url("http", "localhost", "/movie/intro600.mp4")) },
            { MoviePlayerProxy.loadMovieNPK(npk.path, "song.mp4", "s.jpg") })) {
            val calls = playToTheEnd(load).map { it.removePrefix("MoviePlayerProxy.nativeNotifyOn") }
            val kinds = calls.map { it.split(' ').take(2).joinToString(" ") }
            // There must be exactly one PrepareComplete call, starting with true and ending with
            // 1000.
            assert(calls.single { it.startsWith("PrepareComplete") }.let { it.startsWith("PrepareComplete true") && it.endsWith(" 1000") }) { calls }
            assert("PlayingInfo true" in kinds) { calls }
            // The last two calls must be MoviePlayerComplete and then PlayingInfo false, and
            // completion must be reported exactly once.
            assertEquals(calls.toString(), listOf("MoviePlayerComplete", "PlayingInfo false"), kinds.takeLast(2))
            assertEquals(calls.toString(), 1, kinds.count { it == "MoviePlayerComplete" })
        }
    }

    @Test
    fun aFailingMovieReachesTheEngineOnceAndNothingAfterTheEnd() {
        // A missing file yields exactly one Error call and nothing else. Three more seconds of
        // looper time after endMoviePlayer must add no further call.
        val calls = playToTheEnd { MoviePlayerProxy.loadMovie("/sdcard/none.mp4") }
        assertEquals(listOf("MoviePlayerProxy.nativeNotifyOnMoviePlayerError"), calls)
        idle(3000)
        assertEquals(calls, Cocos2dxEngine.received().map { it.joinToString(" ") }.filter { it.startsWith("MoviePlayerProxy.") })
    }
}
