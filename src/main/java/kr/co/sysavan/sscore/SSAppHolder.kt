/*
 * Keeps the Application passed to initialize and lazily builds process-wide helpers from it: a
 * main-thread Handler, an OkHttp client, manifest meta-data and a coroutine scope. initialize must
 * run first, or reading sharedApplication throws.
 */
package kr.co.sysavan.sscore

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

/**
 * 공유 application instance를 holding하고 initialize를 수행한다.
 */
object SSAppHolder {

    @JvmStatic
    lateinit var sharedApplication: Application
        private set

    @JvmStatic
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    val sharedWorker: OkHttpClient by lazy { OkHttpClient() }

    @JvmStatic
    val appMetaData: Bundle by lazy { sharedApplication.packageManager.getApplicationInfo(sharedApplication.packageName, PackageManager.GET_META_DATA).metaData }

    /**
     * SupervisorJob stops one failed child from cancelling its siblings or the scope.
     */
    @JvmStatic
    val appScope = CoroutineScope(SupervisorJob())

    @JvmStatic
    fun initialize(context: Context) {
        sharedApplication = context.applicationContext as Application
    }
}
