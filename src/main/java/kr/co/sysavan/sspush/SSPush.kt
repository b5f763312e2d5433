/*
 * Sets up push notifications and the domestic ad-notification consent flow for the app process.
 * init stores the PushConfig, registers a process lifecycle observer once and creates the default
 * notification channel on Android 8 and later. The observer then resets the push client on the
 * first start and sets its notification flags on every start. requestNotificationPermission first
 * runs the Android 13 POST_NOTIFICATIONS request through checkPostNotificationPermission, then may
 * show the consent popup, which stores the answer and a timestamp in PrefsStore. config must be
 * set through init before most members run, or reading the lateinit property throws.
 */
package kr.co.sysavan.sspush

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.getSystemService
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import appinfo.launchIntent
import appinfo.packageInfo
import app.push.PrefsStore
import app.push.PushConfig
import app.push.PushStateListener
import alertdialog.DialogBuilder
import alertdialog.EmptyActionFour
import alertdialog.EmptyActionTwo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.RunOnce
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sspermission.PermissionRequester
import kr.co.sysavan.sspermission.SSPermissionActivityResultDelegate
import kr.co.sysavan.sspermission.SSPermissionManager
import permission.AwaitStartActivityJob
import permission.PermissionParam
import permission.RequestPermissionsEntryJob
import permission.PermissionResult
import permission.RequestPermissionsJob

object SSPush {
    /**
     * Set to true just before each system permission request and reset to false by the exit
     * listener below, so mode 4 of checkPostNotificationPermission asks at most once per run.
     */
    var notificationPermissionRequested = false

    init {
        SSCore.exitListeners.add {
            /**
             * 게임 종료 시 확실하게 초기화 하기
             */
            notificationPermissionRequested = false
        }
    }

    val logger by lazy { Logger.getLoggerOf(LoggerInitAction1.INSTANCE) }

    /**
     * Guards the observer registration in init, so repeated init calls add
     * processLifecycleObserver only once.
     */
    private val initCallbacks = RunOnce()

    val processLifecycleObserver = object : DefaultLifecycleObserver {
        // Limits the client reset to the first onStart of this observer, while the flag update
        // below runs on every start.
        private val onStartCallbacks = RunOnce()

        override fun onResume(owner: LifecycleOwner) {
        }

        override fun onCreate(owner: LifecycleOwner) {
        }

        override fun onStart(owner: LifecycleOwner) {
            onStartCallbacks.runOnce {
                // runCatching swallows any failure, including the exception from reading an unset
                // config, so a start before init skips the reset and still goes on to the flag
                // update.
                runCatching {
                    val pushClient = createPushClient()
                    // config 가 초기화되지 않았으면 여기서 실패함
                    config
                    pushClient.reset()
                }
            }

            // Runs on every onStart, including each return to the foreground; failures are only
            // logged.
            try {
                createPushClient().setNotificationFlags(
                    /* foreground = */ true,
                    /* lastForegroundTime = */ false,
                )
            } catch (e: Exception) {
                logger.error("", e)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
        }

        override fun onStop(owner: LifecycleOwner) {
        }

        override fun onDestroy(owner: LifecycleOwner) {
        }
    }

    /**
     * 광고성 알림 동의 확인 시각 (초 단위), 기록이 없으면 기본값
     */
    fun getInstallElapsedSeconds(): Long {
        // firstInstallTime is in milliseconds; converting to seconds makes it comparable with
        // config.cutoffTime and with the timestamp that showRequestADAllowedPopup saves in
        // seconds.
        val firstInstallTimeStamp =
            TimeUnit.MILLISECONDS.toSeconds(SSAppHolder.sharedApplication.packageInfo.firstInstallTime)

        // Example: an install at second 1000 with a cutoff of 2000 gives a default of 1000, while
        // an install at 3000 gives 0, which callers treat as no consent recorded.
        val finalTimeBaseCutoff = if (firstInstallTimeStamp < config.cutoffTime) {
            // cutoff 이전에 최초 설치된 앱은 설치 시점을 기본값으로 사용함
            firstInstallTimeStamp
        } else {
            0L
        }
        // A stored confirmation time always takes precedence over this default.
        return PrefsStore.adAllowedConfirmTimestamp.get(finalTimeBaseCutoff)
    }

    /**
     * 광고성 정보 알림 수신 동의 여부
     */
    fun shouldShowAdPopup(): Boolean {
        // 글로벌이거나 cutoff 이전 앱 최초 설치면 기본값은 동의
        val isGlobalBuild = !SSCore.isKorea

        val firstInstallTimeStamp =
            TimeUnit.MILLISECONDS.toSeconds(SSAppHolder.sharedApplication.packageInfo.firstInstallTime)

        // The default applies only when nothing is stored. Example: a domestic build installed
        // after the cutoff with no saved answer gives false.
        return PrefsStore.adAllowed.get(
            isGlobalBuild || firstInstallTimeStamp < config.cutoffTime
        )
    }

    /**
     * 알림 권한이 허용된 뒤, 옵션이 켜져 있고 국내 빌드이며
     * 광고성 알림 동의 기록이 없으면 동의 팝업을 띄운다.
     */
    suspend fun requestNotificationPermission(activity: Activity, delegate: SSPermissionActivityResultDelegate? = null, fromPermissionRationale: Int = 0) {
        // 1. 안드로이드 권한요청부터 거쳐야 함.
        if (!checkPostNotificationPermission(activity, delegate, fromPermissionRationale)) return

        // 2. 옵션 및 동의 기록 여부 체크 후 팝업을 띄울 것.
        if (config.playSound && SSCore.isKorea && getInstallElapsedSeconds() == 0L) {
            // Suspends until both consent dialogs close; the popup's boolean result is not used
            // here.
            showRequestADAllowedPopup(activity)
        }
    }

    /**
     * 안드로이드 알림 권한 허용 여부
     */
    suspend fun checkPostNotificationPermission(
        activity: Activity,
        delegate: SSPermissionActivityResultDelegate?,
        fromPermissionRationale: Int
    ): Boolean {
        // 안드 13 미만 또는 이미 허용되었으면 true
        if ((Build.VERSION.SDK_INT < 33) || SSPermissionManager.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            // Below API 33 notifications need no runtime permission, so they count as allowed.
            return true
        }

        // 1: 요청하지 않음, 3: rationale 을 보여야 하면 요청하지 않음, 4: 앱 실행 후 최초 1회만 요청
        when (fromPermissionRationale) {
            1 -> {
                return false
            }
            3 -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                    return false
                }
            }
            // Any other value, including 0, skips these checks and always requests.
            4 -> {
                if (notificationPermissionRequested) {
                    return false
                }
            }
        }

        // mask 58: the given activity and optional list, no required permission, all three flags on
        val manifestReq = PermissionParam(
            activity,
            null,
            arrayListOf(Manifest.permission.POST_NOTIFICATIONS),
            58
        )
        // Set before the request, so an attempt that throws or is cancelled still counts as the
        // single request for mode 4.
        notificationPermissionRequested = true

        // delegate 로 결과를 얻지 못하면 기본 방식으로 요청
        val result = (if (delegate != null) {
            withContext(Dispatchers.Main) {
                RequestPermissionsJob(manifestReq, delegate.requester)()
            }
        } else {
            null
        }) ?: if (!manifestReq.useHelperActivity) {
            withContext(Dispatchers.Main) {
                RequestPermissionsJob(manifestReq, PermissionRequester.ByManual(manifestReq.activity))()
            }
        } else {
            withContext(Dispatchers.Main) {
                AwaitStartActivityJob(manifestReq.activity) { RequestPermissionsEntryJob(manifestReq)(it) }() as PermissionResult
            }
        }

        if (result.deniedOptionalPermissions.isNotEmpty()) {
            logger.info("Post Notification Permission denied")
        }

        // POST_NOTIFICATIONS was passed in the optional list, so an empty
        // deniedOptionalPermissions list means it was granted.
        return result.deniedOptionalPermissions.isEmpty()
    }

    /**
     * @return "동의" true / "동의안함" false 만 리턴.
     */
    suspend fun showRequestADAllowedPopup(activity: Activity): Boolean {
        // awaitShow suspends until a button is pressed, and its result becomes the consent answer;
        // setCancelable(false) stops back or outside taps from closing the dialog without an
        // answer.
        val isAllow = DialogBuilder(activity).apply {
            builder.setTitle(config.consentTitle)
            builder.setMessage(config.consentBody)
            positiveText = "동의"
            positiveListener = EmptyActionFour.INSTANCE
            negativeText = "동의안함"
            negativeListener = EmptyActionTwo.INSTANCE
            builder.setCancelable(false)
        }.awaitShow()

        val savedAllow = PrefsStore.adAllowed.set(isAllow)
        // The timestamp is saved whatever the answer, so getInstallElapsedSeconds becomes nonzero
        // and requestNotificationPermission stops showing the popup.
        PrefsStore.adAllowedConfirmTimestamp.set(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))

        // The flag update depends on the value returned by set, not directly on isAllow.
        if (savedAllow) {
            try {
                createPushClient().setNotificationFlags(
                    /* foreground = */ false,
                    /* lastForegroundTime = */ true,
                )
            } catch (e: Exception) {
                logger.error("", e)
            }
        }

        val finalPopupTime = Calendar.getInstance().apply {
            // Reads the timestamp just saved, multiplying seconds by 1000 for Calendar; the zero
            // branch falls back to the current time.
            timeInMillis = if (getInstallElapsedSeconds() == 0L) { System.currentTimeMillis() } else { TimeUnit.SECONDS.toMillis(getInstallElapsedSeconds()) }
        }.let {
            // Locale.ROOT keeps the formatted date independent of the device locale.
            SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(it.time)
        }

        val gameName = SSAppHolder.sharedApplication.run {
            applicationInfo.loadLabel(packageManager).toString()
        }

        // The message follows the answer read back from PrefsStore through shouldShowAdPopup
        // rather than isAllow.
        val message = if (shouldShowAdPopup()) "$finalPopupTime\n${gameName}의 광고성 정보 알림 수신을 동의하셨습니다."
        else "$finalPopupTime\n${gameName}의 광고성 정보 알림 수신을 거부하셨습니다."


        // This dialog only confirms; its result is dropped and the first answer is returned.
        DialogBuilder(activity).apply {
            builder.setMessage(message)
            positiveText = "확인"
            positiveListener = EmptyActionFour.INSTANCE
        }.awaitShow()

        return isAllow
    }

    fun createPushClient(): PushStateListener {
        // ADM, FCM 순서로 클래스를 찾아 생성하고, 모두 없는 경우 EMPTY 객체 반환합니다.
        val targetPushClasses = arrayOf("kr.co.sysavan.sspush.SSPush_ADM", "kr.co.sysavan.sspush.SSPush_FCM")

        // Classes are tried in array order; the first one that loads, has a public no-argument
        // constructor and implements PushStateListener wins, and any exception moves on to the
        // next. Each call creates a new instance.
        for (classPath in targetPushClasses) {
            try {
                val newClientInstance = Class.forName(classPath).getConstructor().newInstance()
                if (newClientInstance is PushStateListener) {
                    return newClientInstance
                }
            } catch (e: Exception) {
            }
        }

        // Fallback, so callers always get a non-null listener.
        return SSPushEmptyClient()
    }

    /**
     * Must be set through init before the first onStart reset, getInstallElapsedSeconds,
     * shouldShowAdPopup or either popup reads it.
     */
    lateinit var config: PushConfig

    fun init(config: PushConfig) {
        val context = SSAppHolder.sharedApplication

        // config is replaced on every call, and set before the observer is registered once: in a
        // process that is already started, addObserver calls onStart at once.
        SSPush.config = config

        initCallbacks.runOnce {
            ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getSystemService may return null, in which case no channel is created; each init
            // call submits the same channel id again.
            context.getSystemService<NotificationManager>()?.createNotificationChannel(
                NotificationChannel(
                    context.getString(R.string.sspush_default_notification_channel_id),
                    context.getString(R.string.sspush_default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    description = context.getString(R.string.sspush_default_notification_channel_desc)
                    enableLights(true)
                    enableVibration(true)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }
            )
        }
    }

    fun updateBadgeCount(count: Int) {
        val className =
            SSAppHolder.sharedApplication.launchIntent.component?.className ?: return
        try {
            // The action string depends on the API level, with 24 as the switch point.
            val intent = Intent(if (Build.VERSION.SDK_INT >= 24) "com.sec.intent.action.BADGE_COUNT_UPDATE" else "android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", count)
            intent.putExtra("badge_count_package_name", SSAppHolder.sharedApplication.packageName)
            intent.putExtra("badge_count_class_name", className)
            SSAppHolder.sharedApplication.sendBroadcast(intent)
        } catch (e: Exception) {
            // Failures are logged only at debug level and never reach the caller.
            logger.debug("", e)
        }
    }
}
