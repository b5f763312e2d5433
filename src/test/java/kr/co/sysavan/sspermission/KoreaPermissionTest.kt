package kr.co.sysavan.sspermission

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.push.PushConfig
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sspush.SSPush
import org.json.JSONObject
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
import permission.PermissionDialog
import services.waitFor
import standin.server.ServicesHandlers

/** The Korean build: the permission dialog before the system's, and the marketing consent popup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "ko-rKR")
class KoreaPermissionTest {
    class Screen : AppCompatActivity() {
        val delegate = SSPermissionActivityResultDelegate(activityResultRegistry).apply { register(this@Screen) }
    }

    private fun answer(activity: android.app.Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        if (granted) shadowOf(SSAppHolder.sharedApplication).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
    }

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
        waitFor("the permission dialog") { ShadowDialog.getLatestDialog() is PermissionDialog }
        ShadowDialog.getLatestDialog().findViewById<ImageButton>(R.id.confirm).performClick()
        waitFor("the camera request") { shadowOf(screen).lastRequestedPermission != null }
        answer(screen, true)
        waitFor("the optional request") { shadowOf(screen).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO) }
        answer(screen, true)
        // all required granted: the dialog is not shown again
        waitFor("the flag") { !SSAppHolder.sharedApplication.getSharedPreferences("SHOW_PERMISSION_DIALOG", 0).getBoolean("SHOW_PERMISSION_DIALOG", true) }
    }

    @Test
    fun notificationPermissionThenConsent() {
        // V6 / S12: asked through the helper activity, then the consent popup of the Korean build
        // installed now, after the consent cutoff: no earlier answer is assumed
        val app = SSAppHolder.sharedApplication
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        val server = ServicesHandlers.start()
        SSPush.init(PushConfig(false).apply { serverUrl = server.url("https", "push.example", "") })
        SSAppHolder.sharedApplication.getSharedPreferences("kr.co.sysavan.sspush", 0).edit().putString("fcm_device_token", "tok").commit()
        val screen = Robolectric.buildActivity(Screen::class.java).setup()
        screen.get().lifecycleScope.launch { SSPush.requestNotificationPermission(screen.get()) }
        waitFor("the helper") { shadowOf(screen.get()).peekNextStartedActivity() != null }
        val helper = Robolectric.buildActivity(PermissionHelperActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup()
        waitFor("the notification request") { shadowOf(helper.get()).lastRequestedPermission != null }
        answer(helper.get(), true)
        // the helper closes itself; the game screen comes back
        waitFor("the helper to finish") { helper.get().isFinishing }
        helper.pause().stop().destroy()
        screen.pause().resume()

        waitFor("the consent popup") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("마케팅 정보 수신 동의", consent.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // the session's registration (the screen came up) goes first; the answer registers again
        waitFor("the session registration") { ServicesHandlers.posts("/api/v3/endpoint/").isNotEmpty() }
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the answer stored") { SSAppHolder.sharedApplication.getSharedPreferences("kr.co.sysavan.sspush", 0).getBoolean("is_ad_allowed", false) }
        waitFor("the registration with the answer") {
            ServicesHandlers.posts("/api/v3/endpoint/").any { JSONObject(it).getBoolean("is_ad_allowed") }
        }
    }
}
