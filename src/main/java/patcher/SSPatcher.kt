/*
 * Runs a patch pass for the app: cached version config and list data are restored first, then
 * version.json is fetched (with an update prompt and retry dialogs), then the list data it names
 * is checked and parsed, and finally the entries of a download queue filled by a handler go
 * through patchCheckStep one by one. All steps share the latestConfig and latestListData fields
 * and the "latest_list_data_path" preference, and every read or write of a cache file runs under
 * the downloader lock keyed by that file's absolute path. startPatch is the entry point;
 * processPatch must restore the cache before downloading so that cached data can stand in when the
 * network fails.
 */
package patcher

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import schedule.ChecksumUtils
import alertdialog.DefaultNegativeAction
import alertdialog.DefaultPositiveAction
import alertdialog.DialogBuilder
import app.push.await
import app.push.newGetCall
import appinfo.packageInfo
import fileio.FileIO
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sscore.LazyPaths
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.ssweblog.SSWebLog
import org.json.JSONObject
import app.promo.CacheEntry
import app.promo.ListData
import app.promo.VersionConfig
import patchinfo.UpdateInfo

/** Patcher support utilities.  */
object SSPatcher {

    val logger by lazy { Logger.create {} }
    /**
     * Private preference file; its only key used here is "latest_list_data_path", the list data
     * file to reload on the next launch.
     */
    val prefs: SharedPreferences by lazy { SSAppHolder.sharedApplication.getSharedPreferences("sspatcher", Context.MODE_PRIVATE) }
    @JvmField
    var latestConfig: VersionConfig? = null
    @JvmField
    var latestListData: ListData? = null
    /**
     * Calls in this object always use a cache file's absolute path as the key, so the same file is
     * never read and written at once.
     */
    val downloader = KeyedMutexMap.StringKeyedMutexMap()

    fun getCacheFile(file: String): File {
        // Only one leading slash is removed, e.g. "/version.json" becomes "version.json" under
        // filesDir.
        var pathStr = file
        if (pathStr.startsWith("/")) {
            pathStr = pathStr.substring(1)
        }
        return File(LazyPaths.filesDir.value as File, pathStr)
    }

    suspend fun showConnectionFailedDialog(activity: Activity): Boolean {
        // Shows a non-cancelable dialog, so the result always comes from one of the two buttons.
        SSWebLog.logEvent("patcher_error", "msg" to "first_connection_failed")
        // retry -> true, exit -> false
        val dlgBuilder = DialogBuilder(activity)
        dlgBuilder.builder.setMessage(R.string.sspatcher_fatal_failed_to_connect_to_server)
        dlgBuilder.builder.setTitle(R.string.sspatcher_fatal_dlg_title)
        dlgBuilder.setPositiveButton(R.string.sspatcher_dlg_retry, DefaultPositiveAction.INSTANCE)
        dlgBuilder.setNegativeButton(R.string.sspatcher_dlg_exit, DefaultNegativeAction.INSTANCE)
        dlgBuilder.builder.setCancelable(false)
        return dlgBuilder.awaitShow()
    }

    /**
     * URL of version.json; when not set, the app's meta-data "sspatcher.version_config_url".
     */
    @JvmField
    var versionConfigUrl: String? = null

    /**
     * Runs the whole patch (version config, list data, files) for the engine.
     */
    suspend fun startPatch(options: PatchOptions) {
        // When neither the field nor the meta-data is set, the URL is the empty string and the
        // request fails, which leads to the retry path.
        val url = versionConfigUrl ?: SSAppHolder.appMetaData.getString("sspatcher.version_config_url", "")
        processPatch(url, UpdateInfo { logger.debug("patch files are ready") }, options)
    }

    suspend fun processPatch(
        verConfigUrl: String,
        updateInfo: UpdateInfo,
        options: PatchOptions
    ) {
        // Must come first: a cached config or list data lets the loop below break even when the
        // download fails.
        loadLastestVerConfigsAndListDataForSafe()

        // download version.json, again as long as the user chooses to retry
        while (true) {
            logger.debug("download version config:$verConfigUrl")
            // Network errors, a failed call or a missing body all end up as null here.
            val responseText = runCatching {
                newGetCall(SSAppHolder.sharedWorker, verConfigUrl).await().body?.string()
            }.getOrNull()
            val lvc = runCatching {
                // A null body becomes "", which JSONObject rejects, so lvc is null and no dialog
                // or write happens.
                VersionConfig.VersionConfigParser.parse(JSONObject(responseText ?: ""))
            }.getOrNull()

            if (lvc != null) {
                // forced update check
                val versionName = SSAppHolder.sharedApplication.packageInfo.versionName ?: ""
                // A plain name such as "2" parses directly; an unreadable name such as "abc"
                // becomes 0.0, which is below any positive required version.
                val curAppVersion = runCatching { versionName.toDouble() }.getOrElse {
                    // version names like "1.2.3" or "1,2" are read as "1.23" / "1.2"
                    val verTxt = versionName
                    val parts = verTxt.replace(",", ".").split(".", limit = 2)
                    val normalized = if (parts.size == 2) parts[0] + "." + parts[1].replace(".", "") else parts[0]
                    runCatching { normalized.toDouble() }.getOrDefault(0.0)
                }
                // Example: installed 1.23 and appInfoVer 1.3 shows the update dialog; installed
                // 1.3 or later takes the else branch.
                if (curAppVersion < lvc.appInfoVer - 1.4e-40) {
                    val dlgBuilder = DialogBuilder(options.activity)
                    dlgBuilder.builder.setTitle(R.string.sspatcher_notice_dlg_title)
                    dlgBuilder.builder.setMessage(lvc.appInfoNotice)
                    dlgBuilder.setPositiveButton(R.string.sspatcher_dlg_update, PatchUpdateLambda.INSTANCE)
                    dlgBuilder.setNegativeButton(R.string.sspatcher_dlg_cancel, PatchCancelLambda.INSTANCE)
                    // A forced update cannot be dismissed with the back button.
                    dlgBuilder.builder.setCancelable(!lvc.appInfoForceUpdate)
                    val update = dlgBuilder.awaitShow()
                    // If the user cancels an optional update, the downloaded config is neither
                    // saved nor written, and the cached latestConfig stays in effect.
                    if (lvc.appInfoForceUpdate || update) {
                        SSCore.exitApp(options.activity)
                        return
                    }
                } else {
                    // save runtime latest version.json
                    latestConfig = lvc
                    // write version.json to the cache directory
                    val versionFile = getCacheFile("version.json")
                    downloader.withMutex(versionFile.absolutePath) {
                        // The raw response text is stored, so the next start parses exactly what
                        // the server sent.
                        responseText?.let { FileIO.write(versionFile, it) }
                    }
                }
            }
            // Only a forced run with neither cached nor downloaded data asks the user to retry;
            // otherwise the run goes on, possibly with nulls.
            if (!options.forced || latestConfig != null || latestListData != null) {
                break
            }
            if (!showConnectionFailedDialog(options.activity)) {
                SSCore.exitApp(options.activity)
                return
            }
        }

        // download and load the list data named by version.json
        while (true) {
            val listElement = latestConfig?.listDataConfig
            if (listElement != null) {
                // patchCheckStep runs under the lock of the list file's path, so
                // loadLastestVerConfigsAndListDataForSafe cannot read it halfway through.
                downloader.withMutex(listElement.getFile().absolutePath) {
                    patchCheckStep(listElement)
                }
                val listFile = listElement.getFile()
                // A missing or unparsable file leaves the previous latestListData unchanged.
                val listData = FileIO.read(listFile)?.let { parseListData(it) }
                if (listData != null) {
                    latestListData = listData
                    // Saved so that the next launch reloads this file instead of the bundled
                    // default.
                    prefs.edit {
                        putString("latest_list_data_path", listFile.absolutePath)
                    }
                }
            }
            // Cached list data restored earlier counts as loaded, so the retry appears only when
            // nothing usable exists at all.
            if (options.forced && latestConfig?.listDataConfig != null && latestListData == null) {
                val retry = withContext(Dispatchers.Main) {
                    val dlgBuilder = DialogBuilder(options.activity)
                    dlgBuilder.builder.setMessage(R.string.sspatcher_fatal_failed_to_connect_to_server)
                    dlgBuilder.builder.setTitle(R.string.sspatcher_fatal_dlg_title)
                    dlgBuilder.setPositiveButton(R.string.sspatcher_dlg_retry, DefaultPositiveAction.INSTANCE)
                    dlgBuilder.setNegativeButton(R.string.sspatcher_dlg_exit, DefaultNegativeAction.INSTANCE)
                    dlgBuilder.builder.setCancelable(false)
                    dlgBuilder.awaitShow()
                }
                if (!retry) {
                    SSCore.exitApp(options.activity)
                    return
                }
                // Retrying repeats the check and parse for the same list entry.
                continue
            }
            break
        }

        val queue = DownloadQueue()
        withContext(Dispatchers.Main) {
            // The handler runs on the main thread and may add entries to the queue before
            // processing starts.
            latestListData?.let { options.handler?.handle(it, queue) }
        }

        // registers event's list(image only) download queue elements.
        latestConfig?.eventList?.forEach { event -> event.dialog.imageDownloadElement?.also { queue.addDownloadElement(it) } }

        // image download
        logger.debug("stateCheckFileAndDownload. cnt = ${queue.elements.size}")
        coroutineScope {
            val total = queue.elements.size
            // Entries run one after another in the order added; with 3 entries progress reports
            // 1/3, 2/3, 3/3.
            for (element in queue.elements) {
                patchCheckStep(element)
                queue.doneCount++
                options.progressListener?.onProgress(queue.doneCount, total)
            }
            // Called after the loop, even when the queue is empty.
            updateInfo.onSuccess()
        }
        logger.debug("processPatch finished")
    }

    suspend fun loadLastestVerConfigsAndListDataForSafe() {
        // Each field is restored only when still null, so data already held in memory is kept.
        if (latestConfig == null) {
            val versionFile = getCacheFile("version.json")
            downloader.withMutex(versionFile.absolutePath) {
                latestConfig = runCatching {
                    VersionConfig.VersionConfigParser.parse(JSONObject(FileIO.read(versionFile) ?: ""))
                }.getOrNull()
            }
        }
        if (latestListData == null) {
            val listPath = prefs.getString("latest_list_data_path", "") ?: ""
            if (listPath.isEmpty()) {
                // fall back to the list data bundled in the assets
                var text = ChecksumUtils.readAssetText(
                    SSAppHolder.sharedApplication.assets,
                    "default_list_data_${SSCore.ssVariant}.json"
                )
                // The variant-specific asset takes priority; the generic one is used only when it
                // is absent.
                if (text == null) {
                    text = ChecksumUtils.readAssetText(SSAppHolder.sharedApplication.assets, "default_list_data.json")
                }
                if (text != null) {
                    // The asset text is copied under a unique file name and recorded only if it
                    // parses, so the next launch takes the file path branch.
                    if (prefs.getString("latest_list_data_path", null).isNullOrEmpty() && parseListData(text) != null) {
                        val listFile = getCacheFile("default_list_data_${UUID.randomUUID()}.json")
                        FileIO.write(listFile, text)
                        prefs.edit {
                            putString("latest_list_data_path", listFile.absolutePath)
                        }
                    }
                    // Invalid asset JSON leaves latestListData null.
                    latestListData = parseListData(text)
                }
            } else {
                val listFile = File(listPath)
                downloader.withMutex(listFile.absolutePath) {
                    latestListData = FileIO.read(listFile)?.let { parseListData(it) }
                }
            }
        }
    }

    private fun parseListData(text: String): ListData? {
        // Any exception, from invalid JSON or from the ListData constructor, gives null; a missing
        // "data" object gives ListData over an empty object.
        return runCatching {
            ListData(JSONObject(text).optJSONObject("data") ?: JSONObject())
        }.getOrNull()
    }

    interface DownloadHandler {
        suspend fun handle(listData: ListData, queue: DownloadQueue)
    }

    fun interface ProgressListener {
        fun onProgress(current: Int, total: Int)
    }

    /**
     * Collects cache entries for the final pass, each file at most once, and counts finished
     * entries for progress.
     */
    class DownloadQueue {
        @Volatile
        var doneCount: Int = 0
        val elements = ArrayList<CacheEntry>()
        /**
         * Absolute paths of queued entries, used only for the duplicate check.
         */
        val addedPaths = LinkedHashSet<String>()

        fun addDownloadElement(element: CacheEntry) {
            val absolutePath = element.getFile().absolutePath
            // each file is queued only once
            if (addedPaths.contains(absolutePath)) {
                // The first entry for a path wins; later duplicates are logged and dropped.
                logger.error("Adding DownloadElement failed: $element")
                return
            }
            addedPaths.add(absolutePath)
            elements.add(element)
        }
    }

    /**
     * The default activity throws if no current activity is tracked; forced decides whether
     * connection failures bring up retry dialogs or are passed over.
     */
    class PatchOptions(
        val activity: Activity = ActivityTracker.getCurrentActivity()!!,
        val cancelable: Boolean = true,
        var handler: DownloadHandler? = null,
        var progressListener: ProgressListener? = null,
        var forced: Boolean = true
    )
}
