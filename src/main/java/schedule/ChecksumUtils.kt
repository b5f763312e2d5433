package schedule

import android.content.res.AssetManager
import java.io.File
import java.security.MessageDigest

/**
 * Small file helpers: whole-file text read and write, and the MD5 checksum used for downloads.
 */
object ChecksumUtils {
    /** The file's text, or null if it can't be read. */
    @JvmStatic
    fun readString(file: File): String? = runCatching { file.readText() }.getOrNull()

    @JvmStatic
    fun readText(file: File): String? = readString(file)

    /** Writes the text as the whole file; false if that fails. */
    @JvmStatic
    fun writeString(file: File, text: String): Boolean = runCatching { file.writeText(text) }.isSuccess

    /** The asset's text, or null if there is no such asset. */
    @JvmStatic
    fun readAssetText(assets: AssetManager, name: String): String? =
        runCatching { assets.open(name).use { it.readBytes().decodeToString() } }.getOrNull()

    /** Lower-case hex MD5 of the file, or null if it can't be read. */
    @JvmStatic
    fun md5(file: File): String? = runCatching {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    }.getOrNull()

    @JvmStatic
    fun checksumOf(file: File): String? = md5(file)
}
