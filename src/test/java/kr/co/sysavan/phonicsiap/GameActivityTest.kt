package kr.co.sysavan.phonicsiap

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.WindowManager
import android.widget.FrameLayout
import org.cocos2dx.lib.Cocos2dxEngine
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** S2, S3, X2, X3: the game screen and the engine's messages, from the program's start (GameHost). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class GameActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own launch, already settled
     * and online.
     */
    private val host = GameHost().launch()

    /**
     * Each record is a list whose first item is the called function. For client messages the
     * second item is the key and the third is the value, which is what this returns, oldest first.
     */
    private fun replies(key: String) = Cocos2dxEngine.received()
        .filter { it[0] == "HostClientProxy.nativeSendMessageToClient" && it[1] == key }.map { it[2] }

    /**
     * `and` binds tighter than `!=`, so this reads as (flags and FLAG_KEEP_SCREEN_ON) != 0.
     */
    private fun keepsScreenOn() =
        host.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun gameScreenHoldsTheEngineViewInLandscapeAndTellsTheEngineItsEnvironment() {
        val activity = host.activity as GameActivity
        // The content view's first child is a frame, and that frame's first child is the engine's
        // GL surface view.
        val frame = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as FrameLayout
        assertTrue(frame.getChildAt(0) is Cocos2dxGLSurfaceView)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        assertTrue(keepsScreenOn())
        // The environment reaches the engine as a JSON string, the second item of the getEnvJson
        // record.
        val env = JSONObject(Cocos2dxEngine.received().first { it[0] == "Cocos2dxActivity.getEnvJson" }[1])
        assertEquals("phonicsiap_googlemarket", env.getString("cmsid"))
        assertEquals(activity.packageName, env.getString("marketid"))
        assertEquals("googlemarket", env.getString("publishstore"))
        assertEquals("true", env.getString("is_ad_version"))
    }

    @Test
    fun toastAndMovieModeMessages() {
        host.play("message toast hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())

        host.play("message movie_mode true")
        // Runs everything due on the main looper within 301 seconds before the flag is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        assertTrue(keepsScreenOn())
        host.play("message movie_mode false")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        assertFalse(keepsScreenOn())
    }

    @Test
    fun checkPermissionAnswersOnlyOnceTheRequiredPermissionsAreGranted() {
        host.play("message check_permission")
        val request = shadowOf(host.activity).lastRequestedPermission
        // Answers the request directly as denied, without GameHost's `deny`, so CAMERA stays
        // ungranted.
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        host.settle()
        assertEquals(emptyList<String>(), replies("check_permission"))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        host.play("message check_permission")
        // Replies accumulate over the whole test, so this one-item list also shows that the denied
        // round sent nothing.
        assertEquals(listOf("SUCCESS_ALL"), replies("check_permission"))
    }

    @Test
    fun purchaseDeepLinkReachesTheRunningGame() {
        val game = host.activity
        host.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("phonicsiap://open?action=purchaseopen")))
        // The same activity is still on top, so no new screen was left stacked over the game.
        assertTrue(game === host.activity)
        assertEquals(listOf("purchaseopen"), replies("action"))
    }

    @Test
    fun interstitialIsShownOncePerLoad() {
        host.play("message preloadInterstitial")
        host.play("message showInterstitial")
        assertEquals(listOf("Success"), replies("showInterstitial_result"))
        host.play("message showInterstitial")
        // Without a new preload the second show fails, and the list keeps both answers in order.
        assertEquals(listOf("Success", "FailNotPreloaded"), replies("showInterstitial_result"))
    }

    @Test
    fun remoteConfigValuesGoToTheEngine() {
        host.play("message fetchRemoteConfig")
        // The result is a single string of key:value pairs joined by semicolons.
        assertEquals(
            listOf("ad_game_mincycle:2;ad_movie_mincycle:2;ad_writing_mincycle:2;ad_etc_mincycle:1;ad_etc_minseconds:60;ad_free_item_count:5"),
            replies("fetchRemoteConfig_result"),
        )
    }
}
