package kr.co.sysavan.sspermission

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.push.PrefsStore
import app.push.PushConfig
import app.push.PushRegistrar
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sspush.SSPush
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import permission.PermissionDialog
import standin.server.ServicesHandlers

/** The Korean build: the permission dialog before the system's, and the marketing consent popup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "ko-rKR")
class KoreaPermissionTest {
    class Screen : AppCompatActivity() {
        val delegate = SSPermissionActivityResultDelegate(activityResultRegistry).apply { register(this@Screen) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Answers the activity's last request the way the system does. */
    private fun answer(activity: android.app.Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        if (granted) shadowOf(SSAppHolder.sharedApplication).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        idle()
    }

    /** The registration runs on the IO dispatcher: waits (bounded) until the push server has had it. */
    private fun awaitRegistration() = runBlocking { withTimeout(30_000) { PushRegistrar.endpoint.job?.join() } }

    @Before
    fun setUp() {
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        shadowOf(SSAppHolder.sharedApplication).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(SSCore.isKorea)
    }

    @Test
    fun dialogThenRequiredAndOptional() {
        // V12: the dialog lists the permissions; its button starts the requests, optional ones included
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        screen.lifecycleScope.launch {
            screen.delegate.requestPermissionSimultaneously(screen, listOf(Manifest.permission.CAMERA), listOf(Manifest.permission.RECORD_AUDIO))
        }
        idle()
        (ShadowDialog.getLatestDialog() as PermissionDialog).findViewById<ImageButton>(R.id.confirm)!!.performClick()
        idle()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        answer(screen, true)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        answer(screen, true)
        // all required granted: the dialog is not shown again
        assertFalse(SSAppHolder.sharedApplication.getSharedPreferences("SHOW_PERMISSION_DIALOG", 0).getBoolean("SHOW_PERMISSION_DIALOG", true))
    }

    @Test
    fun notificationPermissionThenConsent() {
        // V6 / S12: asked through the helper activity, then the consent popup of the Korean build
        // installed now, after the consent cutoff: no earlier answer is assumed
        val app = SSAppHolder.sharedApplication
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        val server = ServicesHandlers.start()
        SSPush.init(PushConfig(false).apply { serverUrl = server.url("https", "push.example", "") })
        val screen = Robolectric.buildActivity(Screen::class.java).setup()
        screen.get().lifecycleScope.launch { SSPush.requestNotificationPermission(screen.get()) }
        idle()
        val helper = Robolectric.buildActivity(PermissionHelperActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup()
        idle()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(helper.get()).lastRequestedPermission.requestedPermissions.toList())
        answer(helper.get(), true)
        // the helper closes itself; the game screen comes back
        assertTrue(helper.get().isFinishing)
        helper.pause().stop().destroy()
        screen.pause().resume()
        idle()

        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(consent.isShowing)
        assertEquals("마케팅 정보 수신 동의", consent.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // the session's registration (the token came) goes first; the answer registers again
        awaitRegistration()
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(PrefsStore.adAllowed.get(false))
        awaitRegistration()
        assertTrue(JSONObject(ServicesHandlers.posts("/api/v3/endpoint/").last()).getBoolean("is_ad_allowed"))
    }
}
