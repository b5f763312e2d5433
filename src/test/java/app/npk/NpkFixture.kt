/*
 * Builds a package in memory in the NPK0 container layout: a header with the entry count, one
 * table row per entry with its name, data offset and size, then each entry's data in table order.
 * write puts the same bytes into a file.
 */
package app.npk

import java.io.ByteArrayOutputStream
import java.io.File

/** Writes a package in the androidnpk2 stand-in's container format (stubs/engine/androidnpk2/npk.c). */
object NpkFixture {
    fun bytes(entries: Map<String, ByteArray>): ByteArray {
        val names = entries.keys.map { it.toByteArray() }
        // Data starts after the 8-byte header and all table rows, each 10 bytes plus its name. For
        // example, one entry named "a" with 3 bytes gets offset 8 + 11 = 19, and the package is 22
        // bytes long.
        var offset = 8 + names.sumOf { 10 + it.size }
        val out = ByteArrayOutputStream()
        // Writes the value as four little-endian bytes, because write(Int) keeps only the low byte
        // of each shift.
        fun u32(v: Int) = (0..3).forEach { out.write(v ushr (8 * it)) }
        out.write("NPK0".toByteArray())
        u32(entries.size)
        entries.values.forEachIndexed { i, data ->
            out.write(names[i].size and 0xFF); out.write(names[i].size ushr 8)
            out.write(names[i])
            u32(offset); u32(data.size)
            offset += data.size
        }
        entries.values.forEach { out.write(it) }
        return out.toByteArray()
    }

    fun write(file: File, entries: Map<String, ByteArray>): File = file.apply { writeBytes(bytes(entries)) }
}
