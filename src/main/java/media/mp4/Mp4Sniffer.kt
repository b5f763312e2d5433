/*
 * Checks whether a stream looks like an MP4, and holds small shared helpers plus attribute and
 * brand tables. sniffMp4 walks box headers inside a byte window. It enters moov, stops at moof or
 * mvex, and checks each word of an ftyp box against the brand table. beginTrace and endTrace use
 * the same version check, so sections stay paired.
 */
package media.mp4

import android.os.Trace
import com.google.android.gms.internal.ads.ha0
import com.google.android.gms.internal.measurement.va_2
import com.google.gson.internal.ObjectConstructor
import kotlinx.coroutines.flow.FlowCollector
import kr.co.sysavan.ssgamelib.R
import java.util.ArrayDeque
import n4.i_2
import v7.d1_2
import v7.f1
import y5.g0_2
import y5.y_2

open class Mp4Sniffer : ObjectConstructor<Any>, d1_2<Any> {

    override fun a_6(): Any {
        // Read but not used.
        f1.a
        return va_2.u.a_6().i().toInt()
    }

    override fun construct(): Any {
        return ArrayDeque<Any>()
    }

    open fun setSeekable(seekable: Boolean) {

    }

    open fun setDurationKnown(durationKnown: Boolean) {

    }

    companion object {

        private const val SEARCH_LENGTH = 4 * 1024

        @JvmField
        val ORIENTATION_ATTRS = intArrayOf(android.R.attr.orientation)

        @JvmField
        val RESULT_HOLDER = ha0(1)

        @JvmField
        val ROUNDED_SHADOW_ATTRS = intArrayOf(
            R.attr.slCornerRadius,
            R.attr.slDx,
            R.attr.slDy,
            R.attr.slShadowColor,
            R.attr.slShadowSize
        )

        @JvmField
        val KNOWN_BOX_TYPES = intArrayOf(
            1769172845,
            1769172786,
            1769172787,
            1769172788,
            1769172789,
            1769172790,
            1769172793,
            1635148593,
            1752589105,
            1751479857,
            1635135537,
            1836069937,
            1836069938,
            862401121,
            862401122,
            862417462,
            862417718,
            862414134,
            862414646,
            1295275552,
            1295270176,
            1714714144,
            1801741417,
            1295275600,
            1903435808,
            1297305174,
            1684175153,
            1769172332,
            1885955686,
        )

        @JvmField
        val INSTANCE = Mp4Sniffer()

        @JvmStatic
        fun beginTrace(section: String) {
            // Tracing runs only when g0_2.a is at least 18, and endTrace uses the same test.
            if (g0_2.a >= 18) {
                Trace.beginSection(section)
            }
        }

        @JvmStatic
        fun endTrace() {
            if (g0_2.a >= 18) {
                Trace.endSection()
            }
        }

        /**
         * Peeks the leading boxes of [input]. True when an ftyp box lists a supported brand and
         * whether moof/mvex boxes were met matches [fragmented].
         */
        @JvmStatic
        fun sniffMp4(input: i_2, fragmented: Boolean, canContainAudio: Boolean): Boolean {
            val inputLength = input.a()
            // candidateBrand is the byte window: the input length when it is known and at most
            // SEARCH_LENGTH, otherwise SEARCH_LENGTH. So a length of 1000 stays 1000, while -1 or
            // 10000 gives 4096.
            var candidateBrand =
                (if (inputLength != -1L && inputLength <= SEARCH_LENGTH) inputLength else SEARCH_LENGTH.toLong()).toInt()

            val scratchBuffer = y_2(64)
            var inputPosition = 0

            var hasSupportedBrand = false
            var hasFragmentedBrand = false

            while (inputPosition < candidateBrand) {
                val atomHeaderBytesRead = 8

                scratchBuffer.y(atomHeaderBytesRead)
                // A false result ends the scan without failing it.
                if (!input.e(scratchBuffer.a, 0, atomHeaderBytesRead, true)) {
                    break
                }

                var atomSize: Long = scratchBuffer.s()
                val atomType: Int = scratchBuffer.c()
                val headerSize: Int

                // A size of 1 means a 64-bit size follows the type, so 8 more bytes are read and
                // the header is 16 bytes.
                if (atomSize == 1L) {
                    input.b(8, 8, scratchBuffer.a)
                    headerSize = 16
                    scratchBuffer.A(16)
                    atomSize = scratchBuffer.k()
                } else {
                    // A size of 0 means the box runs to the end of the input; when the length is
                    // unknown it stays 0 and fails the header check below.
                    if (atomSize == 0L) {
                        val endPosition = input.a()
                        if (endPosition != -1L) {
                            atomSize = 8 + (endPosition - input.f())
                        }
                    }
                    headerSize = 8
                }

                // A size smaller than its own header cannot be a valid box, so the whole sniff
                // fails.
                if (atomSize < headerSize) {
                    return false
                }

                inputPosition += headerSize

                // moov is entered rather than skipped: only its header is consumed, and the window
                // grows by its size. For example, a 3000-byte moov lifts a 4096 window to 7096,
                // capped at the input length when that is known.
                if (atomType == 0x6D6F6F76) // "moov"
                {
                    candidateBrand += atomSize.toInt()
                    if (inputLength != -1L && candidateBrand > inputLength) {
                        candidateBrand = inputLength.toInt()
                    }
                    continue
                } else if (atomType == 0x6D6F6F66 /* "moof" */ || atomType == 0x6D766578 /* "mvex" */) {
                    // The result then depends on whether the caller asked for a fragmented stream.
                    hasFragmentedBrand = true
                    break
                }

                // A box that reaches the window end is not read, and the scan stops with whatever
                // brand result it has so far.
                if (inputPosition + atomSize - headerSize >= candidateBrand) {
                    break
                }

                val atomDataSize = (atomSize - headerSize).toInt()
                inputPosition += atomDataSize

                if (atomType == 0x66747970 /* "ftyp" */) {
                    if (atomDataSize < 8) {
                        return false
                    }

                    scratchBuffer.y(atomDataSize)
                    input.b(0, atomDataSize, scratchBuffer.a)
                    // Word 0 is the major brand, word 1 is skipped, and later words are compatible
                    // brands; the first supported one ends the loop.
                    for (i6 in 0 until atomDataSize / 4) {
                        if (i6 == 1) {
                            scratchBuffer.C(4) //minor version
                            continue
                        }

                        val brand: Int = scratchBuffer.c()
                        // Shifting right by 8 drops the fourth character, so only the first three
                        // have to match.
                        val brandSupported: Boolean = brand ushr 8 == 3368816 || // "3gp"
                                (brand == 1751476579 && canContainAudio) || // "heic"
                                KNOWN_BOX_TYPES.any { knownBrand -> knownBrand == brand }

                        if (brandSupported) {
                            hasSupportedBrand = true
                            break
                        }
                    }

                    if (!hasSupportedBrand) {
                        return false
                    }
                } else if (atomDataSize != 0) {
                    input.g(atomDataSize)
                }
            }

            // For example, a supported ftyp followed by moof passes only when fragmented is true.
            return hasSupportedBrand && fragmented == hasFragmentedBrand
        }

        @JvmStatic
        fun createNullHolder(): fc.a_2<Any?> {
            return fc.h_2(null)
        }

        @JvmStatic
        suspend fun <T> FlowCollector<T>.emitAbort(value: T) {
            // The throw after emit always runs, so this function never returns normally.
            emit(value)
            throw gc.a_2(this)
        }

        @JvmStatic
        fun compareNullable(a: Int?, b: Int?): Int {
            // Equality covers the case where both are null, and null sorts first: (null, 5) gives
            // -1 and (5, null) gives 1.
            if (a == b) {
                return 0;
            }
            if (a == null) {
                return -1;
            }
            if (b == null) {
                return 1;
            }
            return a.compareTo(b)
        }

        @JvmStatic
        fun toOneBased(i: Int): Int {
            // 13 becomes 14, while 14 or any negative value becomes 0.
            if (i in 0..13) {
                return i + 1;
            } else {
                return 0;
            }
        }

        @JvmStatic
        fun Byte.isNotContinuationByte(): Boolean {
            // As signed bytes, the UTF-8 continuation bytes 0x80..0xBF are -128..-65, so 0xBF
            // gives false and 0xC0 (-64) gives true.
            return this > (-65);
        }
    }
}
