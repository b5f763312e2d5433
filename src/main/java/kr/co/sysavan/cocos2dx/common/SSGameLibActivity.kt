/*
 * Base Cocos2d-x game activity that connects the host libraries to the game client. On creation it
 * can turn on immersive mode and a keep-screen-on timeout. It then registers itself as the
 * HostClientProxy listener and hands the surface placeholder, GL-thread queueing and the
 * permission delegate to the proxies and bridges. Pause, resume and activity results go to the
 * camera and Kakao bridges after the base class handles them. onMessageFromClient dispatches the
 * client's string keys, and some of them reply through HostClientProxy.
 */
package kr.co.sysavan.cocos2dx.common

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kr.co.sysavan.SSGameKakao
import kr.co.sysavan.SSGameMediaPlayer
import kr.co.sysavan.SSGamePermission
import kr.co.sysavan.SSGameProperty
import kr.co.sysavan.SSGamePush
import kr.co.sysavan.moreapps.MoreAppsActivity
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.StoreLauncher
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sspermission.SSPermissionActivityResultDelegate
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.json.JSONObject

/**
 * SSGameLibActivity
 * - lib 초기화
 */
abstract class SSGameLibActivity(
        open val immersiveMode: Boolean = true,
        private val timeMillisToKeepScreenOn: Long = 5 * 60 * 1000
) : Cocos2dxActivity(),
    HostClientProxy.OnMessageFromClientListener {

    private var progressBar: ProgressBar? = null

    /**
     * Created and registered while the activity is being constructed, so registration comes before
     * any lifecycle callback; the activity-result registry requires registration before the
     * activity starts. This field holds the strong reference, and SSGamePermission only receives a
     * WeakReference to it.
     */
    private val permissionDelegate = SSPermissionActivityResultDelegate(activityResultRegistry).apply {
        register(this@SSGameLibActivity)
    }

    /**
     * Environment values handed to the game side. camera_enable is added, as the string "false",
     * only on devices with no camera at all; on other devices the key is absent.
     */
    override fun getEnvJson(): JSONObject = JSONObject().apply {
        put("cmsid", SSCore.cmsId)
        put("marketid", SSCore.storeAppId)
        put("publishstore", StoreLauncher.currentMarket().key)
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            put("camera_enable", "false");
        }
    }

    /**
     * Called once from onCreate. Registering this activity as the HostClientProxy listener is what
     * sends client keys to onMessageFromClient. The media and Kakao bridges get lambdas that queue
     * their callbacks through runOnGLThread.
     */
    private fun initLibs() {
        HostClientProxy.INSTANCE.setListener(this)
        MoviePlayerProxy.setPlaceHolder(mSurfaceViewPlaceHolder)
        CameraProxy.setPlaceHolder(mSurfaceViewPlaceHolder)
        // legacy bridges
        SSGameMediaPlayer.setActivity(this)
        SSGameMediaPlayer.setLayoutParent(mSurfaceViewPlaceHolder)
        SSGameMediaPlayer.setQueueMessage { runOnGLThread(it) }
        SSGameKakao.setActivity(this)
        SSGameKakao.setQueueMessage { runOnGLThread(it) }

        // property encrypt mode
        SSGameProperty.setEncryptMode(true)
        // clear system push badge
        SSGamePush.setBadgeCnt(0)
        //membership
        MembershipProxy.registerMembershipProxyLaunchers(this)
        // permission
        SSGamePermission.setPermissionDelegate(WeakReference(permissionDelegate))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // immersiveMode is open, so a subclass can override it instead of passing the constructor
        // argument.
        if (immersiveMode) {
            useImmersiveMode()
        }
        // A zero or negative timeout skips keep-screen-on; the default is 5 * 60 * 1000 = 300000
        // ms.
        if (timeMillisToKeepScreenOn > 0) {
            useKeepScreenOn(timeMillisToKeepScreenOn)
        }
        initLibs()
    }

    override fun onPause() {
        super.onPause()
        CameraProxy.relayOnPause()
    }

    override fun onResume() {
        super.onResume()
        CameraProxy.relayOnResume()
        SSGameKakao.onKakaoResume()
    }

    /**
     * Every result is forwarded to Kakao, whatever its request code, after the base class has seen
     * it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SSGameKakao.onKakaoActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(): Cocos2dxGLSurfaceView {
        return Cocos2dxGLSurfaceView(this)
    }

    /**
     * Unknown keys match no branch and are ignored. Only check_permission replies, and only with
     * SUCCESS_ALL; if a required permission is denied, nothing is sent back.
     */
    override fun onMessageFromClient(key: String, message: String?) {
        when {
            key.equals("toast") -> {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
            key.equals("check_permission") -> {
                // The request suspends inside lifecycleScope, so it is cancelled if the activity
                // is destroyed before the user answers.
                lifecycleScope.launch {
                    val requestedState = permissionDelegate.requestPermissionSimultaneously(this@SSGameLibActivity,
                            resources.getStringArray(R.array.permission_required).toList(),
                            resources.getStringArray(R.array.permission_optional).toList())
                    if (requestedState.deniedRequiredPermissions.isEmpty()) {
                        HostClientProxy.sendMessageToClient("check_permission", "SUCCESS_ALL")
                    }
                }
            }
            key.equals("moreapps") -> {
                // the more-apps page at the given address; back in the game, "_moreapps_entered"
                startActivity(Intent(this, MoreAppsActivity::class.java).setData(Uri.parse(message)))
                // launchWhenResumed holds the block until the activity is resumed again, so the
                // one-second delay starts on return from MoreAppsActivity, not when it launches.
                lifecycleScope.launchWhenResumed { moreAppsDelayTask() }
            }
            key.equals("movie_mode") -> {
                // Any other value, including null, sets a 300000 ms timeout. That is the
                // constructor default, not timeMillisToKeepScreenOn, so a subclass with a
                // different value gets 300000 ms after movie mode ends.
                if (message.equals("true")) {
                    useKeepScreenOn()
                } else {
                    useKeepScreenOn(5 * 60 * 1000)
                }
            }
        }
    }
}
