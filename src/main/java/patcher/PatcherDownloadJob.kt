/*
 * Downloads a CacheEntry's URL over the entry's file, checks the result against its hash and, on a
 * match, records path, size and checksum in the patcher Room database. It returns true only on
 * that full success; every other failure deletes the file and returns false, while cancellation
 * deletes it and rethrows.
 */
package patcher

import androidx.room.Room
import app.promo.CacheEntry
import app.push.await
import app.push.newGetCall
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import kr.co.sysavan.sspatcher.db.entity.DownloadedFile
import schedule.ChecksumUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.cancellation.CancellationException

/**
 * Flow for download a [CacheEntry]
 */
internal suspend fun CacheEntry.downloadPatch(): Boolean {
    val file: File = getFile()

    try {
        // The class lock makes concurrent callers, including existingFileCheck, build the shared
        // database only once.
        synchronized(PatcherDatabase::class.java) {
            if (PatcherDatabase.instance == null) {
                PatcherDatabase.instance = Room.databaseBuilder(
                    SSAppHolder.sharedApplication,
                    PatcherDatabase::class.java, "sspatcher_db"
                ).build()
            }
        }
        val dao = PatcherDatabase.instance!!.downloadedFileDao()
        // Delete old file
        file.delete()
        // Download new one
        val request = newGetCall(SSAppHolder.sharedWorker, lazyUrl.value as String)
        val response = request.await()
        // An error page is not the file: it ends here like any other failure.
        if (!response.isSuccessful) {
            response.close()
            // error throws IllegalStateException, which the catch below turns into a deleted file
            // and a false result.
            error("HTTP ${response.code}")
        }
        response.body?.use { body ->
            FileOutputStream(file)
                .use {
                    body.byteStream().copyTo(it)
                }
        }
        // Validation check for downloaded file
        val checksum: String = ChecksumUtils.checksumOf(file)!!
        val fileInfo = DownloadedFile(
            path = file.absolutePath, size = file.length(), checksum = checksum
        )

        // An empty hash skips the comparison, so any downloaded content is accepted.
        if (hash.isNotEmpty() && !hash.equals(checksum, ignoreCase = true)) {
            SSPatcher.logger.debug("Downloaded but checksum different. $hash != $checksum\n\t$this")
            // Delete invalid file
            file.delete()
            return false
        }

        // Save log for downloaded file
        dao.insert(fileInfo)
        return true

    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation propagating instead of reporting it as a plain
        // failure.
        if (e is CancellationException) {
            file.delete()
            throw e
        }
        SSPatcher.logger.error("", e)
        // Delete invalid file
        file.delete()
        return false
    }
}
