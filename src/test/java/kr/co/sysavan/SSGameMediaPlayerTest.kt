package kr.co.sysavan

import android.widget.FrameLayout
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage
import org.cocos2dx.lib.Cocos2dxActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SSGameMediaPlayerTest {
    @Test
    fun assetMovieReportsPlayThenStop() {
        // a 2 s movie
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val activity = startEngineHost()
        // what the engine hands in before its first movie
        SSGameMediaPlayer.setActivity(activity)
        SSGameMediaPlayer.setLayoutParent(activity.findViewById<FrameLayout>(android.R.id.content))
        SSGameMediaPlayer.setQueueMessage(CommonGLQueueMessage { Cocos2dxActivity.getActivity()!!.runOnGLThread(it) })

        SSGameMediaPlayer.initPlayer(false)
        SSGameMediaPlayer.playMovie("intro600.mp4", true)
        idleMain(100)
        assertEquals(2, activity.findViewById<FrameLayout>(android.R.id.content).childCount)
        assertEquals(listOf(listOf("1")), engineCalls("SSGameMediaPlayer.onSSGameMediaPlayerPlayState"))
        idleMain(3000)
        assertEquals(listOf(listOf("1"), listOf("4")), engineCalls("SSGameMediaPlayer.onSSGameMediaPlayerPlayState"))
        // the engine releases the player: the movie's view goes, the game's stays
        SSGameMediaPlayer.releasePlayer()
        idleMain()
        assertEquals(1, activity.findViewById<FrameLayout>(android.R.id.content).childCount)
        assertNull(SSGameMediaPlayer.mMoviePlayer)
    }
}
