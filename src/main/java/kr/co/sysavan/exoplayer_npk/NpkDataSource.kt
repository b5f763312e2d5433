/*
 * ExoPlayer data source that reads one entity out of an npk package file, addressed by a URI that
 * buildUri creates. open takes the entity name and up to four integer keys from the query and
 * opens the entity through NpkCache. It then skips to dataSpec.position and fixes bytesRemaining.
 * read serves bytes until bytesRemaining is used up, and close releases the stream and entity.
 * Listener callbacks follow transferInitializing, transferStarted, bytesTransferred,
 * transferEnded.
 */
package kr.co.sysavan.exoplayer_npk

import android.net.Uri
import android.system.ErrnoException
import android.system.OsConstants
import app.npk.NpkCache
import app.npk.NpkEntity
import app.npk.NpkEntityInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Util
import kr.co.sysavan.sscore.Logger

class NpkDataSource : BaseDataSource(/* isNetwork = */ false) {
    private var uri: Uri? = null
    private var entity: NpkEntity? = null
    private var entityStream: NpkEntityInputStream? = null
    /**
     * Bytes read may still deliver. open sets it, read lowers it, and 0 means end of input.
     */
    private var bytesRemaining: Long = 0
    /**
     * True only between a successful open and the next close.
     */
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        val offset = dataSpec.position
        val uri = dataSpec.uri
        this.uri = uri

        transferInitializing(dataSpec)
        // Catch order matters. FileNotFoundException is handled first, and SecurityException must
        // come before RuntimeException. RuntimeException covers a missing entity name, a
        // non-numeric key and a null path, all mapped to 2000.
        val openedEntity = try {
            val entityName =
                uri.getQueryParameter("entity") ?: throw RuntimeException("entity name is missing.")
            // keys k1..k4, missing ones are skipped
            val encKey = (1..4).map { uri.getQueryParameter("k$it") }
                .filterNotNull()
                .map { it.toInt() }
                .toTypedArray()
            NpkCache.openEntity(File(uri.path!!), entityName, encKey)
                ?: throw FileNotFoundException("npk: ${uri.path}  entity: $entityName not found")
        } catch (e: FileNotFoundException) {
            // 2006 only when the cause is an ErrnoException with EACCES, checked on API 21 and up,
            // where ErrnoException exists. Otherwise it is 2005, which includes NpkCache returning
            // null.
            val errorCode =
                if (Util.SDK_INT >= 21 && AccessDeniedChecker.isAccessDenied(e.cause)) 2006
                else 2005
            throw NpkDataSourceException(errorCode, e)
        } catch (e: SecurityException) {
            throw NpkDataSourceException(2006, e)
        } catch (e: RuntimeException) {
            throw NpkDataSourceException(2000, e)
        }
        // Assigned before stream setup so close() can still release the entity if the steps below
        // throw.
        entity = openedEntity
        try {
            entityStream = NpkEntityInputStream(openedEntity)
            entityStream!!.skip(offset)
            val size = entity!!.getSize()
            if (size < 0) throw IOException("getSize() failed")
            // An unset length (-1) reads to the end: size 1000 at offset 200 gives 800. A given
            // length is used as is, without checking it against size.
            bytesRemaining = if (dataSpec.length == -1L) size - offset else dataSpec.length
            vBase("open. entitySize:$size bytesRemaining:$bytesRemaining")
        } catch (e: IOException) {
            throw NpkDataSourceException(2000, e)
        }
        // An offset past the end makes this negative; for example, size 100 at offset 150 gives
        // -50, and open fails with the no-argument exception, code 2008.
        if (bytesRemaining < 0) throw NpkDataSourceException()
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        try {
            var bytesRead = 0
            // A zero-length request returns 0 without touching the stream.
            if (readLength == 0) {
                bytesRead = 0
            } else if (bytesRemaining == 0L) {
                // end of input
                bytesRead = -1
            } else {
                bytesRead = try {
                    // The request is clamped to what is left: asking for 4096 bytes with 100
                    // remaining reads at most 100.
                    entityStream!!.read(buffer, offset, minOf(readLength.toLong(), bytesRemaining).toInt())
                } catch (e: IOException) {
                    throw NpkDataSourceException(2000, e)
                }
                // Only positive counts are subtracted and reported, so a -1 from the stream leaves
                // bytesRemaining unchanged.
                if (bytesRead > 0) {
                    bytesRemaining -= bytesRead.toLong()
                    bytesTransferred(bytesRead)
                }
            }
            vBase("read succ. offset:$offset length:$readLength read:$bytesRead bytesRemaining:$bytesRemaining")
            return bytesRead
        } catch (e: Throwable) {
            loge("read failed. offset:$offset length:$readLength")
            throw e
        }
    }

    override fun getUri(): Uri? {
        return uri
    }

    /**
     * Also works after a failed or partial open, because the null-checked calls skip anything that
     * was never opened.
     */
    override fun close() {
        uri = null
        try {
            entityStream?.close()
            entity?.close()
        } catch (t: Throwable) {
            throw NpkDataSourceException(2000, t)
        }
        entity = null
        entityStream = null
        // transferEnded runs only after a successful open, so closing an unopened source skips it.
        if (opened) {
            opened = false
            transferEnded()
        }
    }

    private object AccessDeniedChecker {
        /**
         * True only for an ErrnoException whose errno is EACCES; any other cause, including null,
         * gives false.
         */
        fun isAccessDenied(throwable: Throwable?): Boolean {
            return throwable is ErrnoException && throwable.errno == OsConstants.EACCES
        }
    }

    /**
     * The no-argument form carries 2008 and is used only when bytesRemaining comes out negative.
     * The other form passes the cause first and the reason code second to the base class.
     */
    class NpkDataSourceException : DataSourceException {
        constructor() : super(2008)
        constructor(reason: Int, cause: Throwable) : super(cause, reason)
    }

    companion object {
        /** The inverse of open(): "npk:" + package path, entity name and the optional key parts. */
        fun buildUri(npkFile: File, entityName: String, vararg encKey: Int): Uri {
            val builder = Uri.Builder().scheme("npk").path(npkFile.absolutePath)
                .appendQueryParameter("entity", entityName)
            // Keys are numbered from k1 in the order given, matching what open reads: keys 7 and 9
            // become k1=7 and k2=9. open reads no key past k4.
            encKey.forEachIndexed { i, k -> builder.appendQueryParameter("k${i + 1}", k.toString()) }
            return builder.build()
        }

        private val logger: Logger = Logger.getLoggerOf(NpkLoggerConfig)

        /**
         * Logging is turned off once, when the companion initializes, before any instance can log.
         */
        init {
            logger.enabled = false
        }

        private fun vBase(message: String) = logger.verbose(message)
        private fun loge(message: String, throwable: Throwable? = null) {
            logger.error(message, throwable)
        }
    }
}
