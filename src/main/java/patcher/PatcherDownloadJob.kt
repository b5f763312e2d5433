package patcher

import app.promo.CacheEntry
import com.google.android.gms.internal.ads.h4_2
import database.DatabaseFactory
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import patchinfo.FileInfo
import schedule.ChecksumUtils
import streams.StreamUtils
import textutils.StringUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Flow for download a [CacheEntry]
 */
private suspend fun CacheEntry.downloadPatch(): Boolean {
    val file: File = getFile()

    try {
        // The shared database is built on first use, under the same name as in the existence
        // check.
        if (PatcherDatabase.db == null) {
            PatcherDatabase.db = DatabaseFactory.databaseBuilder(
                SSAppHolder.sharedApplication,
                PatcherDatabase::class.java, "sspatcher_db"
            ).build()
        }
        val dao = PatcherDatabase.db!!.downloadedFileDao()
        // Delete old file
        file.delete()
        // Download new one
        val request = h4_2.d(SSAppHolder.sharedWorker, lazyUrl.value)
        val response = h4_2.b(request)
        // With no body nothing is written and the old file stays deleted.
        response.body?.use { body ->
            FileOutputStream(file)
                .use {
                    StreamUtils.copy(body.byteStream(), it)
                }
        }
        // Validation check for downloaded file
        val checksum: String = ChecksumUtils.checksumOf(file)!!
        // The row is stored only after the hash check passes, so existence checks can rely on its
        // length and checksum.
        val fileInfo = FileInfo(
            path = file.absolutePath, length = file.length(), checksum = checksum
        )

        // An empty hash skips validation, so whatever arrived is recorded.
        if (hash.isNotEmpty() && !StringUtils.isEqual(hash, checksum)) {
            SSPatcher.logger.debug("Downloaded but checksum different. $hash != $checksum\n\t$this")
            // Delete invalid file
            file.delete()
            return false
        }

        // Save log for downloaded file
        dao.insert(fileInfo)
        return true

    } catch (e: Exception) {
        // Any failure, including a null checksum, removes the file so no partial download remains.
        SSPatcher.logger.error("", e)
        // Delete invalid file
        file.delete()
        return false
    }
}
