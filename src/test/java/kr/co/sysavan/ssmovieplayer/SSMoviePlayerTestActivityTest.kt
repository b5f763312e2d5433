/*
 * Starts SSMoviePlayerTestActivity by explicit intent after writing an npk package that holds a
 * movie, then steps through the playlist with the play and next buttons. The current item is read
 * as the URI of the MovieView player's current media item. The order expected is the intro asset,
 * then the npk's movie entry, then the intro again.
 */
package kr.co.sysavan.ssmovieplayer

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import app.npk.NpkFixture
import java.io.File
import java.time.Duration
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.StorageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SSMoviePlayerTestActivityTest {
    @Test
    fun startsByIntentWithTheIntroAndTheNpkMoviesAndSteps() {
        val app = RuntimeEnvironment.getApplication()
        SSAppHolder.initialize(app)
        // The intro asset's bytes are reused as the npk's movie entry.
        val movie = app.assets.open("intro600.mp4").use { it.readBytes() }
        val npk = File(StorageUtil.getString("sysavan", "bodle/pkg1.npk")).apply { parentFile!!.mkdirs() }
        // s.jpg is a non-movie entry; the playlist skips from song.mp4 straight back to the intro.
        NpkFixture.write(npk, mapOf("song.mp4" to movie, "s.jpg" to ByteArray(8)))

        val controller = Robolectric.buildActivity(SSMoviePlayerTestActivity::class.java,
            Intent(app, SSMoviePlayerTestActivity::class.java)).setup()
        val activity = controller.get()
        // The MovieView is the first child of the holder.
        val view = activity.findViewById<ViewGroup>(R.id.ssmovieplayer_sv_holder).getChildAt(0) as MovieView
        fun current() = view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals("file:///android_asset/intro600.mp4", current())

        activity.findViewById<android.view.View>(R.id.ssmovieplayer_btn_play).performClick()
        // 300 ms of looper time lets the player act on the play click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(view.player!!.playWhenReady)

        activity.findViewById<android.view.View>(R.id.ssmovieplayer_btn_next).performClick()
        // An npk item is addressed by the npk scheme: the file path, then the entity name and the
        // k1 to k4 query parameters.
        assertEquals("npk:${npk.path}?entity=song.mp4&k1=19&k2=80&k3=8&k4=30", current())
        activity.findViewById<android.view.View>(R.id.ssmovieplayer_btn_next).performClick()
        // A second next wraps back to the first item.
        assertEquals("file:///android_asset/intro600.mp4", current())
        // The full lifecycle teardown releases the activity.
        controller.pause().stop().destroy()
    }
}
