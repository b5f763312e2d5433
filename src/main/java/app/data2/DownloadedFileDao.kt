package app.data2

import kr.co.sysavan.sspatcher.db.entity.DownloadedFile

/**
 * findByPath yields null when no row matches.
 */
interface DownloadedFileDao {
    suspend fun delete(fileinfo: DownloadedFile)

    suspend fun findByPath(path: String): DownloadedFile?

    suspend fun insert(fileinfo: DownloadedFile)
}
