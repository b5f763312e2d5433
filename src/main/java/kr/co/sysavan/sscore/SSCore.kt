package kr.co.sysavan.sscore

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.startup.Initializer
import java.util.Locale

object SSCore {
    private val initManager = RunOnce()

    private val logger: Logger by lazy {
        Logger.LoggerHelper.getLoggerOf(LoggerOptionNoOp.INSTANCE)
    }

    @JvmStatic
    lateinit var cmsId: String
        private set
    var storeAppId: String? = null
        private set
    lateinit var ssVariant: String
        private set
    var forceExit = false
        private set
    val isKorea = Locale.getDefault().country.uppercase() == "KR"

    var isReady = false
        private set

    @JvmField
    val exitListeners = linkedSetOf<(killProcess: Boolean) -> Unit>()

    /**
     * Told `true` when the app goes to the background.
     */
    @JvmField
    val appStateListeners = linkedSetOf<(isBackground: Boolean) -> Unit>()

    fun initFromApplication(application: Application) {
        val applicationInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        val metaData = applicationInfo.metaData

        if (!::cmsId.isInitialized) {
            metaData.getString("sscore.cms_id")?.let {
                if (it.isNotBlank()) {
                    cmsId = it
                }
            }
        }
        if (storeAppId == null) {
            storeAppId = metaData.getString("sscore.store_app_id")?.let {
                if (it.isNotBlank()) {
                    it
                } else {
                    null
                }
            }
                ?: application.packageName
        }

        if (!::ssVariant.isInitialized) {
            ssVariant = if (DisplayUtils.isTablet(application)) "tablet" else "phone"
        }

        initManager.runOnce(StartupInitializer(application) as () -> Unit)
    }

    fun markReady() {
        isReady = true
    }

    fun enableForceExit() {
        forceExit = true
    }


    /**
     * Exit app with specifying parameters
     *
     * given `activity` parameter and `killProcess` value is optional
     * If `activity` is not provided, currently visible activity will be used to call `finishAffinity`
     *
     * @param activity  activity to be used for `finishAffinity`
     * @param killProcess  pass true if the process also needs to be killed after app is closed.
     */
    fun exitApp(activity: Activity? = ActivityTracker.getCurrentActivity(), killProcess: Boolean = forceExit) {
        exitListeners.forEach {
            it.invoke(killProcess)
        }
        activity?.finishAffinity()
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }


    /** Tells [appStateListeners] when the whole app goes to the background. */
    object AppStateObserver : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) = appStateListeners.forEach { it(true) }
    }

    class AndroidXStartUpInitializer : Initializer<SSCore> {

        override fun create(context: Context): SSCore {
            logger.verbose("AndroidXStartUpInitializer:create()")
            initFromApplication(context.applicationContext as Application)
            return SSCore
        }

        override fun dependencies(): List<Class<out Initializer<*>>> {
            return emptyList()
        }
    }
}
