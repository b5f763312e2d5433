/*
 * Downloads each queued element concurrently on the IO dispatcher and skips files that already
 * pass the existence check. Downloads of the same file path are serialized through the shared
 * downloader's keyed mutex. Progress is then reported on Main to the optional dialog and listener.
 */
package patcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.appctx
import kr.co.sysavan.ssgamelib.R
import patcher.dialog.UpdateInfo

suspend fun asyncPatchListStep(coroutine: CoroutineScope, patchInfo: SSPatcher.DownloadQueue, progressDialog: UpdateInfo?, patchInfoHolder: SSPatcher.PatchOptions): List<Unit?> {

	val coroutines = patchInfo.elements.map { it ->
		coroutine.async(Dispatchers.IO) {
			// one download at a time per file path
			SSPatcher.downloader.withMutex("${it.getFile().absolutePath}") {
				if (withContext(Dispatchers.IO) { ExistingFileCheck(it, true) }){
					SSPatcher.logger.debug("already downloaded($it)")
				}else{
					// A file that fails the check is deleted first, so its download starts from
					// nothing.
					it.getFile().apply { delete() }
					SSPatcher.logger.debug("Download result:${withContext(Dispatchers.IO) {PatcherDownloadJob(it) }} ($it)")
				}
			}

			withContext(Dispatchers.Main){
				// The counter is bumped on Main so that parallel jobs don't race on it. For
				// example, with three of five elements finished, the bar shows 3 of 5.
				patchInfo.state = patchInfo.state + 1
				val current = patchInfo.state
				val total = patchInfo.elements.size

				if (progressDialog != null) {
					val title = appctx.getString(R.string.sspatcher_patcher_updating_now)
					progressDialog.dialog.setMessage(title)
					progressDialog.progressBar.progress = current
					progressDialog.refresh()
					progressDialog.progressBar.max = total
					progressDialog.refresh()
				}

				patchInfoHolder.listener?.onProgress(current, total)
			}
		}
	}

	return coroutines.awaitAll() // wait for all downloads

}
