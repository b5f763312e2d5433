/*
 * Runs permission requests through SSPermissionActivityResultDelegate hosted by a Cocos2dxActivity
 * subclass, answering each system request by hand with answer. setUp initializes startup, builds
 * the screen and gives SSGamePermission a weak reference to its delegate. It then denies camera
 * and microphone, so every request starts out denied. Requests run in the screen's lifecycleScope
 * and move on only while the main looper is idled, so each step idles before asserting.
 */
package kr.co.sysavan.sspermission

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import java.time.Duration
import kotlinx.coroutines.launch
import kr.co.sysavan.SSGamePermission
import kr.co.sysavan.sscore.SSAppHolder
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import permission.PermissionResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionTest {
    /** The game screen as the engine's host: it registers the delegate before it is created. */
    class GameScreen : Cocos2dxActivity() {
        companion object {
            init {
                // Runs in the companion's init, so the library loads once, when GameScreen is
                // first initialized.
                System.loadLibrary("cocos2dcpp")
            }
        }

        /**
         * A property initializer runs during construction, before the activity is started, which
         * ActivityResultRegistry requires for a registration.
         */
        val delegate = SSPermissionActivityResultDelegate(activityResultRegistry).apply { register(this@GameScreen) }
    }

    /**
     * Also keeps the delegate alive while SSGamePermission holds only a weak reference to it.
     */
    private lateinit var screen: GameScreen

    /**
     * Runs the main looper for 100 ms, covering posted and briefly delayed tasks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Answers the last request the way the system does. */
    private fun answer(granted: Boolean) {
        val request = shadowOf(screen).lastRequestedPermission
        // The grant is made on the application first, so later permission checks see it.
        if (granted) shadowOf(SSAppHolder.sharedApplication).grantPermissions(*request.requestedPermissions)
        // The result array has one entry per requested permission, all granted or all denied.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        idle()
    }

    @Before
    fun setUp() {
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        screen = Robolectric.buildActivity(GameScreen::class.java).setup().get()
        SSGamePermission.setPermissionDelegate(WeakReference(screen.delegate))
        // Both start denied, so the delegate has to ask.
        shadowOf(SSAppHolder.sharedApplication).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun requiredIsAskedAndGranted() {
        // V12 ("check_permission"): the required permission is asked and granted
        var result: PermissionResult? = null
        screen.lifecycleScope.launch {
            // result is set only when the coroutine finishes, after the last answer.
            result = screen.delegate.requestPermissionSimultaneously(screen, listOf(Manifest.permission.CAMERA), listOf(Manifest.permission.RECORD_AUDIO))
        }
        idle()
        // Only the required permission is asked first.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        answer(true)
        // outside Korea there is no permission dialog, and without it the optional ones are not asked (so they
        // stay denied)
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        // The only required permission was granted.
        assertTrue(result!!.noRequiredDenied)
        // RECORD_AUDIO was never asked, so it comes back among the denied optional ones.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), result!!.deniedOptionalPermissions)
    }

    @Test
    fun requiredDeniedForGoodOffersSettingsThenExits() {
        // denied with "don't ask again": the settings alert; refusing it ends the app
        screen.lifecycleScope.launch {
            screen.delegate.requestPermissionSimultaneously(screen, listOf(Manifest.permission.CAMERA), emptyList())
        }
        idle()
        // Denying the only required permission leads to the settings alert.
        answer(false)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        // The negative button declines settings, and the activity is then finishing.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun engineRequestGetsItsAnswer() {
        // S11: the engine asks for the camera (type 1) and hears back on the GL thread
        Cocos2dxEngine.clear()
        // Request id 7 with type 1; the id comes back in the reply.
        SSGamePermission.requestPermission(7, 1, "", false)
        idle()
        answer(true)
        idle()
        // The latest call the engine received.
        val reply = Cocos2dxEngine.received().last()
        // The reply names the native callback, followed by the request id and two true flags.
        assertEquals(listOf("SSGamePermission.nativeRequestPermissionResult", "7", "true", "true"), reply.toList())
    }
}
