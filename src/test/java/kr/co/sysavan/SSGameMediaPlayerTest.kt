/*
 * Plays an asset movie in GameActivity with Robolectric's media player fixed to a 2000 ms
 * duration. It checks that the engine hears state 1 when play starts and state 4 at the end. It
 * then checks that releasing the player removes the movie's view and clears the player field.
 */
package kr.co.sysavan

import android.widget.FrameLayout
import kr.co.sysavan.phonicsiap.GameActivity
import kr.co.sysavan.phonicsiap.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class SSGameMediaPlayerTest {
    @Test
    fun assetMovieReportsPlayThenStop() {
        // a 2 s movie
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        // the game activity hands the player itself and the engine's place holder layer over the game's view
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        // The content's first child is the game's frame, and its child 1 is the place holder that
        // the movie view goes into.
        val placeHolder = (activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as FrameLayout).getChildAt(1) as FrameLayout

        SSGameMediaPlayer.initPlayer(false)
        SSGameMediaPlayer.playMovie("intro600.mp4", true)
        // At 100 ms the movie's view is in and only the start has been reported.
        idleMain(100)
        assertEquals(1, placeHolder.childCount)
        assertEquals(listOf(listOf("1")), engineCalls("SSGameMediaPlayer.onSSGameMediaPlayerPlayState"))
        // Advancing 3000 ms passes the 2000 ms duration, so the end state 4 follows 1.
        idleMain(3000)
        assertEquals(listOf(listOf("1"), listOf("4")), engineCalls("SSGameMediaPlayer.onSSGameMediaPlayerPlayState"))
        // the engine releases the player: the movie's view goes
        SSGameMediaPlayer.releasePlayer()
        // The release's view removal runs on the main looper, so the looper is idled before the
        // count is read.
        idleMain()
        assertEquals(0, placeHolder.childCount)
        assertNull(SSGameMediaPlayer.mMoviePlayer)
    }
}
