package kr.co.sysavan.sscore

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.internal.ads.yj0
import kotlinx.coroutines.CoroutineScope
import worker.SharedWorker

/**
 * 공유 application instance를 holding하고 initialize를 수행한다.
 */
object SSAppHolder {

    /**
     * initialize must run first, or reading this, or the lazy appMetaData, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedApplication: Application

    /**
     * The handler is created on first use and always posts to the main looper, whatever thread
     * asks.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val sharedWorker: SharedWorker by lazy { SharedWorker() }

    private val appMetaData: Bundle by lazy { getSharedApplication().packageManager.getApplicationInfo(getSharedApplication().packageName, PackageManager.GET_META_DATA).metaData }

    private val appScope = CoroutineScope(yj0.b())

    fun getSharedApplication(): Application {
        return sharedApplication
    }

    fun getSharedWorker(): SharedWorker {
        return sharedWorker
    }

    fun getAppMetaData(): Bundle {
        return appMetaData
    }

    internal fun initialize(context: Context) {
        // Only the application context is stored, so no Activity is kept alive.
        sharedApplication = context.applicationContext as Application
    }
}
