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
import kr.co.sysavan.sscore.TaggedLogger
import x5.f_2
import x5.k_2
import x5.m_2
import y5.g0_2

/**
 * Reads one entity from an npk file. The URI path is the file, the "entity" query names the entry,
 * and k1..k4 are optional integer key parts.
 */
class NpkDataSource : f_2(/* isNetwork = */ false) {
    private var uri: Uri? = null
    private var entity: NpkEntity? = null
    private var entityStream: NpkEntityInputStream? = null
    private var bytesRemaining: Long = 0
    private var opened = false

    override fun m(dataSpec: m_2): Long {
        val offset = dataSpec.f
        val uri = dataSpec.a
        this.uri = uri

        r(dataSpec)
        val openedEntity = try {
            // A missing entity name, a non-integer key or a null path ends in the RuntimeException
            // branch with reason 2000.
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
            // Reason 2006 applies only on API 21+ when the cause is an EACCES errno; any other
            // missing file gives 2005.
            val errorCode =
                if (g0_2.a >= 21 && AccessDeniedChecker.isAccessDenied(e.cause)) 2006
                else 2005
            throw NpkDataSourceException(errorCode, e)
        } catch (e: SecurityException) {
            // This catch must stay above the RuntimeException catch. SecurityException is a
            // subclass and would otherwise get 2000.
            throw NpkDataSourceException(2006, e)
        } catch (e: RuntimeException) {
            throw NpkDataSourceException(2000, e)
        }
        entity = openedEntity
        try {
            entityStream = NpkEntityInputStream(openedEntity)
            entityStream!!.skip(offset)
            val size = entity!!.getEntitySize()
            if (size < 0) throw IOException("getSize() failed")
            // A length of -1 means read to the end: size 1000 and offset 200 give 800. Any other
            // requested length is used as is.
            bytesRemaining = if (dataSpec.g == -1L) size - offset else dataSpec.g
            vBase("open. entitySize:$size bytesRemaining:$bytesRemaining")
        } catch (e: IOException) {
            throw NpkDataSourceException(2000, e)
        }
        // An offset past the entity size makes this negative and fails with reason 2008.
        if (bytesRemaining < 0) throw NpkDataSourceException()
        opened = true
        s(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        try {
            var bytesRead = 0
            // A zero-length read returns 0 even at end of input.
            if (readLength == 0) {
                bytesRead = 0
            } else if (bytesRemaining == 0L) {
                // end of input
                bytesRead = -1
            } else {
                bytesRead = try {
                    entityStream!!.read(buffer, offset, readLength)
                } catch (e: IOException) {
                    throw NpkDataSourceException(2000, e)
                }
                // A -1 from the stream leaves bytesRemaining unchanged.
                if (bytesRead > 0) {
                    bytesRemaining -= bytesRead.toLong()
                    p(bytesRead)
                }
            }
            vBase("read succ. offset:$offset length:$readLength read:$bytesRead bytesRemaining:$bytesRemaining")
            return bytesRead
        } catch (e: Throwable) {
            loge("read failed. offset:$offset length:$readLength")
            throw e
        }
    }

    override fun o(): Uri? {
        return uri
    }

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
        // q runs only after a successful open, so closing an unopened source skips it.
        if (opened) {
            opened = false
            q()
        }
    }

    private object AccessDeniedChecker {
        fun isAccessDenied(throwable: Throwable?): Boolean {
            return throwable is ErrnoException && throwable.errno == OsConstants.EACCES
        }
    }

    class NpkDataSourceException : k_2 {
        constructor() : super(2008, null, null)
        constructor(reason: Int, cause: Throwable) : super(reason, cause)
    }

    companion object {
        private val logger: TaggedLogger = TaggedLogger.getLogger(NpkLoggerConfig)

        init {
            // Logging is off from class load, so the open and read traces stay silent unless
            // enabled is set.
            logger.enabled = false
        }

        private fun vBase(message: String) = TaggedLogger.verbose(logger, message)
        private fun loge(message: String, throwable: Throwable? = null) {
            logger.error(message, throwable)
        }
    }
}
