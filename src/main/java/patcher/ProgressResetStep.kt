package patcher

import patcher.dialog.UpdateInfo

suspend fun progressResetStep(progressDialog: UpdateInfo?, patchInfoHolder: SSPatcher.PatchOptions, patchInfo: SSPatcher.DownloadQueue) {
	if (progressDialog != null) {
		// reset progress bar
		progressDialog.progressBar.progress = 0
		progressDialog.refresh()
	}

	// hand the latest list data to the handler
	val listData = SSPatcher.latestListData ?: return
	// If either the list data or the handler is null, the step ends without calling the handler.
	val handler = patchInfoHolder.handler ?: return

	handler.handle(listData, patchInfo)
}
