package kr.co.sysavan.sspatcher.db.entity

/**
 * Row of `DownloadedFile`: a patch file that was downloaded and checked.
 */
data class DownloadedFile(
    @JvmField val path: String,
    @JvmField val size: Long,
    @JvmField val checksum: String,
    @JvmField val createdAt: Long = System.currentTimeMillis(),
)
