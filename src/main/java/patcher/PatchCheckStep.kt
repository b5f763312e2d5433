package patcher

import app.promo.CacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both the check and the download run on the IO dispatcher, keeping blocking file work off the
 * caller's thread.
 */
suspend fun patchCheckStep(patch: CacheEntry) {
	// download only when the file is not there yet
	if (!withContext(Dispatchers.IO) { patch.existingFileCheck(true) }) {
		withContext(Dispatchers.IO) { patch.downloadPatch() }
	}
}
