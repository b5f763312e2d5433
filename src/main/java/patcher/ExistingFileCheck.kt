package patcher

import androidx.room.Room
import app.promo.CacheEntry
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import kr.co.sysavan.sspatcher.db.entity.DownloadedFile
import schedule.ChecksumUtils
import java.io.File

/**
 * 다운로드하려는 파일이 이미 존재하는지 검사한다.
 * 기존 파일이 DB에 기록되어 있다면 그 내용을 기준으로 검사한다.
 * 기존 파일이 DB에 기록되어 있지 않을 경우 체크섬을 검사한다.
 *
 * @return true면 존재하는 것, false면 존재하지 않는 것
 */
internal suspend fun CacheEntry.existingFileCheck(deleteInvalid: Boolean): Boolean {
    // Builds the shared database on first use.
    synchronized(PatcherDatabase::class.java) {
        if (PatcherDatabase.instance == null) {
            PatcherDatabase.instance = Room.databaseBuilder(
                SSAppHolder.sharedApplication,
                PatcherDatabase::class.java, "sspatcher_db"
            ).build()
        }
    }
    val dao = PatcherDatabase.instance!!.downloadedFileDao()
    val file: File = getFile()
    // Looked up by absolute path, the same key the download stores.
    var fileInfo = dao.findByPath(file.absolutePath)
    val isFile = file.exists() && file.isFile

    // 파일이 아예 존재하지 않는 경우
    if (!file.exists()) {
        // 어찌됬든 최종적으로 존재하지 않는것이 상태이므로 DB에서 해당 내용을 삭제한다.
        if (fileInfo != null) dao.delete(fileInfo)
        return false

        // DB에 파일 정보가 존재하지 않는 경우
    } else if (fileInfo == null) {
        // With no record the file must be hashed; a null checksum counts as invalid.
        val calculatedChecksum: String? = ChecksumUtils.checksumOf(file)
        // 체크섬을 추가 검사한다.
        if (calculatedChecksum == null || !hash.equals(calculatedChecksum, ignoreCase = true)) {
            // 옵션에 따라 지정된 파일을 삭제한다.
            if (deleteInvalid) file.delete()
            return false
        } else {
            // 체크섬 검사를 통과하면 DB에 존재하지 않았던 해당 내용을 추가한다.
            fileInfo = DownloadedFile(
                path = file.absolutePath,
                size = file.length(),
                checksum = calculatedChecksum
            ).also { dao.insert(it) }
        }
    }

    // 반드시 위에서 fileInfo가 not null이도록 체크하였으므로
    // SMART CAST를 위해 let을 사용한다.
    return fileInfo.let { info ->
        if (file.length() == info.size && (hash.isEmpty() || hash.equals(info.checksum, ignoreCase = true))) {
            true
        } else {
            // 위 검사를 통과하지 못했을 경우 옵션에 따라 지정된 파일을 삭제한다.
            if (deleteInvalid) file.delete()
            // The row is removed even when the file is kept, so the next check hashes the file
            // again.
            dao.delete(info)
            false
        }
    }
}
