package fileio

import java.io.File

/** Whole-file text reads and writes that answer null / false instead of throwing. */
object FileIO {
    @JvmStatic
    fun read(file: File): String? = runCatching { file.readText() }.getOrNull()

    /** Writes [text] to [file], making its folder first. */
    @JvmStatic
    fun write(file: File, text: String): Boolean = runCatching {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }.isSuccess
}
