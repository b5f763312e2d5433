/*
 * Connects a Cocos2d-x game's native code to a patch downloader and an event popup. initPatcher
 * checks the CMS id, then launches a coroutine on the current activity's lifecycle scope. That
 * coroutine asks the native side through SharedGLQueue which files to fetch and queues them. It
 * then runs SSPatcher.startPatch off the main thread, forwards progress as NotiDownloadTask items
 * and finally queues onPatchComplete. The URL helpers share one URL-to-local-path mapping under
 * filesDir, and showEvents picks one event from the latest config, shows it and then reports back
 * through onEventPopupClosed.
 */
package kr.co.sysavan

import android.annotation.SuppressLint
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import eventpopup.ActivityPopupDisplay
import eventpopup.AlertPopupDialog
import eventpopup.EventPopupDialog
import eventpopup.PopupController
import eventpopup.showPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.AppPropertyStore
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.cocos2dx.lib.Cocos2dxActivity
import org.json.JSONArray
import org.json.JSONObject
import patcher.SSPatcher
import app.promo.CacheEntry
import app.promo.ListData
import app.promo.PromoEvent
import schedule.ChecksumUtils
import java.io.File

@SuppressLint("StaticFieldLeak")
object SSGamePatcher {
    /**
     * Read only when initPatcherInternal's coroutine builds its options, so it must be set before
     * that coroutine runs.
     */
    private var startableWithoutVersionInfo = false

    @JvmStatic
    fun calcMD5(path: String) = try {
        ChecksumUtils.md5(File(path)) ?: ""
    } catch (e: Throwable) {
        ""
    }

    @JvmStatic
    fun setStartWithoutVersionInfo(yes: Boolean) {
        startableWithoutVersionInfo = yes
    }

    /**
     * Cache keyed by the identity of SSPatcher.latestListData, so the same object is serialized to
     * JSON only once.
     */
    private var cachedListData: ListData? = null
    private var cachedListDataString: String = ""

    @JvmStatic
    fun getListConfig(): String {
        val listData = SSPatcher.latestListData
        // Reference comparison: a new ListData object is re-serialized even if its content is
        // equal, and while both are null the cached string, initially empty, is returned.
        return if (cachedListData === listData) {
            cachedListDataString
        } else {
            cachedListData = listData
            listData?.jsonData?.toString() ?: ""
        }.also {
            cachedListDataString = it
        }
    }

    @JvmStatic
    fun getPatchFilePath(url: String): String {
        // The three URL helpers resolve the same relative path under filesDir, so they agree on
        // which file a URL refers to.
        val localPath = CacheEntry.CacheEntryParser.getLocalPathFromUrl(url)
        val path = File(SSAppHolder.sharedApplication.filesDir, localPath)
        return path.absolutePath
    }

    @JvmStatic
    fun getTextDataFromUrl(url: String): String {
        val localPath = CacheEntry.CacheEntryParser.getLocalPathFromUrl(url)
        val path = File(SSAppHolder.sharedApplication.filesDir, localPath)
        // A missing or unreadable file yields an empty string, the same as an empty file.
        return ChecksumUtils.readText(path) ?: ""
    }

    @JvmStatic
    fun isPatchFileExist(url: String): Boolean {
        val localPath = CacheEntry.CacheEntryParser.getLocalPathFromUrl(url)
        val path = File(SSAppHolder.sharedApplication.filesDir, localPath)
        return path.exists()
    }

    private val mainScope: CoroutineScope?
        get() {
            // Resolved on every access; with no current activity it is null and the callers'
            // launch is skipped silently.
            val activity = Cocos2dxActivity.getActivity()
            return activity?.lifecycleScope
        }

    @JvmStatic
    external fun onPatchComplete()

    @JvmStatic
    external fun onCheckToBeUpdatedFile(listData: String): String

    @JvmStatic
    fun initPatcher(cmsId: String, appId: String) {
        val localCmsId = SSCore.cmsId

        // A mismatch throws before anything is launched, so no patch starts.
        if (cmsId != localCmsId) {
            throw IllegalStateException("initPatcher('$cmsId' is different from SSCore.cmsId('$localCmsId')")
        }

        initPatcherInternal()
    }

    @JvmStatic
    external fun onNotiDownloadStatus(notiStatus: Int, notiValue: Int)

    private fun initPatcherInternal() {
        mainScope?.launch {
            // If the activity is gone by the time the coroutine runs, no patch starts and
            // onPatchComplete is never queued.
            val activity = Cocos2dxActivity.getActivity() ?: return@launch
            val startOptions = SSPatcher.PatchOptions(activity).also {
                it.handler = object : SSPatcher.DownloadHandler {
                    // Ask the native side which files need updating, then queue their downloads.
                    override suspend fun handle(listData: ListData, queue: SSPatcher.DownloadQueue) {
                        val checkToBeUpdatedList = SharedGLQueue.execute {
                            onCheckToBeUpdatedFile(listData.jsonData.toString())
                        }

                        // Any failure here ends the loop without failing the handler, and entries
                        // queued so far stay queued. Such failures include a reply that is not a
                        // JSON array, an element that is not an object, a missing "url" or a URL
                        // with no path hitting the !!.
                        runCatching {
                            val jsonArray = JSONArray(checkToBeUpdatedList)
                            Array(jsonArray.length()) { index -> jsonArray.get(index) as JSONObject? }
                                .filterNotNull()
                                .forEach { jsonObject ->
                                    val url = jsonObject.getString("url")
                                    // A missing checksum becomes an empty string.
                                    val checksum = jsonObject.optString("checksum")
                                    val urlPath = Uri.parse(url).path!!
                                    val localFileName = urlPath.substringAfterLast('/').replace("/", "_")
                                    queue.addDownloadElement(CacheEntry(url, checksum, localFileName, false))
                                }
                        }
                    }
                }
                // Progress is enqueued rather than executed, so the downloader does not wait on
                // the native side.
                it.progressListener = SSPatcher.ProgressListener { notiStatus, notiValue ->
                    SharedGLQueue.enqueue(NotiDownloadTask(notiStatus, notiValue))
                }
                it.forced = !startableWithoutVersionInfo
            }

            // onPatchComplete is queued only after startPatch returns normally; if it throws, the
            // completion callback is not sent.
            withContext(Dispatchers.Default) {
                SSPatcher.startPatch(startOptions)
            }

            SharedGLQueue.enqueue { onPatchComplete() }
        }
    }

    @JvmStatic
    external fun onEventPopupClosed(error: Boolean)

    @JvmStatic
    fun showEvents() {
        showEventsInternal()
    }

    private fun showEventsInternal() {
        // Without an activity nothing is launched and onEventPopupClosed is never called.
        val activity = Cocos2dxActivity.getActivity() ?: return
        mainScope?.launch {
            val now = System.currentTimeMillis()

            val mainEvents = SSPatcher.latestConfig?.eventList
            var targetEvent: PromoEvent? = null

            if (mainEvents != null) {
                val lastLinkedPopupInfo = AppPropertyStore.getProperty("sspatcher_linked_popup_event_id_prefix", "")
                // The expiry is stored as epoch milliseconds in text; a non-numeric value makes
                // toLong throw.
                val lastLinkedPopupExpiredTime = AppPropertyStore.getProperty("sspatcher_linked_popup_expired_time", "0").toLong()

                if (lastLinkedPopupInfo.isNotEmpty()) {
                    // While unexpired, the first event whose id starts with the stored prefix is
                    // copied with its last argument set to true. Once expired, both properties are
                    // reset so later calls skip this branch.
                    if (System.currentTimeMillis() <= lastLinkedPopupExpiredTime) {
                        targetEvent = mainEvents.firstOrNull { it.eventId.startsWith(lastLinkedPopupInfo) }?.let {
                            PromoEvent(it.eventId, it.startDate, it.endDate, it.url, it.exposeValue, it.urlInApp,
                                    it.exposeType, it.dialog, it.conditionCheckScheme, it.conditionCheckSchemeInstalled,
                                    it.conditionPaid, it.conditionRunInstalledApp, true)
                        }
                    } else {
                        AppPropertyStore.setProperty("sspatcher_linked_popup_event_id_prefix", "")
                        AppPropertyStore.setProperty("sspatcher_linked_popup_expired_time", "0")
                    }
                }

                // Falls back to the first exposable event in list order, e.g. when the prefix
                // "spring" matches "spring_01" but that event cannot be exposed now.
                if (targetEvent == null || !targetEvent.canExpose(false, now)) {
                    targetEvent = mainEvents.firstOrNull { it.canExpose(false, now) }
                }
            }

            if (targetEvent != null) {
                val popupView: EventPopupDialog = when (targetEvent.dialog.type) {
                    PromoEvent.EventDialog.DialogType.Alert -> AlertPopupDialog(activity)
                    PromoEvent.EventDialog.DialogType.Image -> ActivityPopupDisplay(activity, null)
                }
                val popupController = PopupController(targetEvent, popupView)

                // The coroutine suspends until showPopup returns, so the native callback below
                // follows the popup.
                withContext(Dispatchers.Main) {
                    popupController.showPopup(true)
                }
            }

            // Sent with false whether or not an event was found or shown.
            SharedGLQueue.enqueue { onEventPopupClosed(false) }
        }
    }
}
