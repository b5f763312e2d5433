/*
 * Downloads content files over HTTP into an app-specific directory, resumes partial files and
 * checks MD5 checksums, then reports progress to native code. download checks connectivity and any
 * earlier finished file, then starts downloadAsync on a shared IO scope. It tracks the job in
 * mapJobs, keyed by the URL's last path segment, so that cancelDownload and cancelAllDownloads can
 * stop it. SharedPreferences entries keyed by the absolute file path store the expected total size
 * and, under an "md5:" prefix, the computed checksum; checkPrevDownloadedFile reads both to decide
 * whether a file is already complete. Every state report goes through notifyState, which queues
 * the native callback on SharedGLQueue.
 */
package kr.co.sysavan

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment

import androidx.core.content.edit

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kr.co.sysavan.sscore.DisplayUtils
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSNetworkState
import kr.co.sysavan.ssgamelib.SharedGLQueue

import okhttp3.OkHttpClient
import okhttp3.Request

import schedule.ChecksumUtils

object SSGameContentProxy {

    /**
     * notifyState passes these ordinals to native code, so reordering the entries changes the
     * integers the native side receives.
     */
    enum class DownloadState {
        DownloadStateNone,
        DownloadStateDownloading,
        DownloadStateFinished,
        DownloadStateAlreadyFinished,
        DownloadStateCanceled,
        DownloadStateError,
        DownloadStateFinishedButInvalidChecksum,
    }

    /**
     * SupervisorJob keeps one failed download from cancelling the scope and the other downloads in
     * it.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val prefs: SharedPreferences by lazy {
        SSAppHolder.sharedApplication.getSharedPreferences("SSDownloadTaskFile", Context.MODE_PRIVATE)
    }

    private val httpClient: OkHttpClient = SSAppHolder.sharedWorker

    private val logger = Logger.getLogger { }

    /**
     * Entries are keyed by makeKeyFromUrl, so two URLs ending in the same file name share one
     * entry. Every access synchronizes on the map itself.
     */
    private val mapJobs = mutableMapOf<String, Job>()

    /**
     * Divisor for progress callbacks: with 100, a callback fires each time more than about 1% of
     * contentSize has arrived since the last one. A value of zero makes that division in
     * downloadAsync throw, which ends the download as DownloadStateError.
     */
    private var callbackFrequency = 100

    /**
     * Implemented natively; state carries a DownloadState ordinal.
     */
    external fun onSSGameContentProxyDownloadState(url: String, downloadedSize: Long, contentSize: Long, state: Int)

    @JvmStatic
    fun cancelAllDownloads(): Boolean {
        synchronized(mapJobs) {
            for (job in mapJobs.values) {
                // cancel only requests cancellation; the running job reports DownloadStateCanceled
                // when it next reaches ensureActive.
                job.cancel()
            }
            mapJobs.clear()
        }
        return false
    }

    @JvmStatic
    fun cancelDownload(url: String): Boolean {
        val key = makeKeyFromUrl(url)
        synchronized(mapJobs) {
            mapJobs[key]?.cancel()
            mapJobs.remove(key)
        }
        return false
    }

    @JvmStatic
    fun getDonwloadedSize(url: String): Int {
        // A missing file has length 0, and runCatching turns any thrown exception into 0 as well.
        return runCatching { getFileFromUrl(url).length().toInt() }
            .getOrDefault(0)
    }

    @JvmStatic
    fun getFreeSpace() = File(makeRootPath()).usableSpace

    suspend fun downloadAsync(url: String, checksum: String, file: File, checkChecksum: Boolean) {
        withContext(Dispatchers.IO) {
            // Stays 1 when a failure happens before headers are read, so early error or cancel
            // reports carry 1 as the total.
            var contentSize = 1L
            var downloadedSize = 0L
            try {
                val filePath = file.absolutePath
                // Mode "rw" creates the file if it is missing; length 0 then means a fresh
                // download, and any other length is the resume offset.
                RandomAccessFile(file, "rw").use { savedFile ->
                    downloadedSize = savedFile.length()
                    val requestBuilder = Request.Builder().url(DisplayUtils.toHttps(url))

                    // resume a partial download from the current file end
                    if (downloadedSize > 0) {
                        savedFile.seek(downloadedSize)
                        requestBuilder.addHeader("Range", "bytes=$downloadedSize-")
                    }

                    // execute network (blocking, on the IO dispatcher)
                    val response = httpClient
                        .newCall(requestBuilder.build())
                        .execute()
                    response.use {
                        if (!response.isSuccessful) {
                            throw IOException("'$url' response status is ${response.code}")
                        }
                        // A full body (not 206) replaces the partial file from the start.
                        if (downloadedSize > 0 && response.code != 206) {
                            savedFile.setLength(0)
                            savedFile.seek(0)
                            downloadedSize = 0
                        }
                        val responseBody = response.body!!

                        // OkHttp reports -1 when the length is unknown, so responses without a
                        // Content-Length fail here.
                        val contentLength = responseBody.contentLength()
                        if (contentLength <= 0) {
                            throw IOException("'$url' response content-length is $contentLength")
                        }

                        // On a resumed request contentLength covers only the remainder, so 500
                        // bytes on disk plus 1500 remaining gives 2000. checkPrevDownloadedFile
                        // later compares this stored value with file.length().
                        contentSize = downloadedSize + contentLength
                        prefs
                            .edit()
                            .putLong(filePath, contentSize)
                            .apply()

                        notifyState(url, downloadedSize, contentSize, DownloadState.DownloadStateDownloading)

                        // Only the bytes still to come are checked against free space on the
                        // file's volume.
                        val usableSize = file.usableSpace
                        if (contentLength > usableSize) {
                            throw IOException("StorageFailed: UsableSize($usableSize) < ContentSize($contentLength)")
                        }

                        // Throws CancellationException if the job was cancelled, which lands in
                        // the first catch below.
                        currentCoroutineContext().ensureActive()

                        responseBody.byteStream().use { inputStream ->
                            var lastNotifySize = downloadedSize
                            val buffer = ByteArray(4096)

                            while (true) {
                                val bytesRead = inputStream.read(buffer)

                                if (bytesRead <= 0) {
                                    break
                                }

                                currentCoroutineContext().ensureActive()

                                savedFile.write(buffer, 0, bytesRead)
                                downloadedSize += bytesRead

                                // Example: contentSize 2000 with frequency 100 gives a threshold
                                // of 20, so a callback fires once more than 20 new bytes have
                                // arrived since the last one.
                                if (downloadedSize - lastNotifySize > (contentSize / callbackFrequency)) {
                                    notifyState(url, downloadedSize, contentSize, DownloadState.DownloadStateDownloading)
                                    lastNotifySize = downloadedSize
                                }
                            }
                        }
                    }

                    // validate checksum
                    val realChecksum = ChecksumUtils
                        .md5(file)
                        .orEmpty()

                    // The file is accepted when no checksum is given, the checksums match
                    // (case-sensitive, since ignoreCase is false) or checking is turned off. The
                    // stored MD5 lets checkPrevDownloadedFile skip rehashing later.
                    if (checksum.isBlank() || checksum.equals(realChecksum, false) || checkChecksum.not()) {
                        prefs.edit {
                            putString("md5:${file.absolutePath}", realChecksum)
                        }

                        notifyState(url, downloadedSize, contentSize, DownloadState.DownloadStateFinished)
                    } else {
                        // delete wrong file
                        file.delete()
                        notifyState(url, 0, contentSize, DownloadState.DownloadStateFinishedButInvalidChecksum)
                    }
                }
            } catch (ce: CancellationException) {
                notifyState(url, downloadedSize, contentSize, DownloadState.DownloadStateCanceled)
                throw ce
            } catch (e: Exception) {
                // Other failures are logged and reported but not rethrown, so partial bytes stay
                // on disk for a later resume and download removes the finished job.
                logger.error("", e)
                notifyState(url, downloadedSize, contentSize, DownloadState.DownloadStateError)
            }
        }
    }

    @JvmStatic
    fun checkFreeSpace(contentSize: Long): Boolean {
        val freeSpace = getFreeSpace()
        // Strictly greater, so at least one byte must remain after the content.
        return (freeSpace - contentSize) > 0L
    }

    /**
     * Returns true only when the file exists, its length equals the size stored when the download
     * started, and the stored MD5 matches the given checksum or none is given. A length mismatch
     * keeps the file for resuming, while a checksum mismatch deletes the file and both of its
     * prefs.
     */
    private fun checkPrevDownloadedFile(url: String, checksum: String): Boolean {
        val file = getFileFromUrl(url)

        if (file.exists()) {
            val savedFileSize = prefs.getLong(file.absolutePath, -1)
            if (file.length() != savedFileSize) {
                return false
            }

            val md5Key = "md5:${file.absolutePath}"

            // The hash is computed here only for files whose MD5 was never recorded.
            if (prefs.contains(md5Key).not()) {
                prefs.edit {
                    val md5 = ChecksumUtils.md5(file).orEmpty()
                    putString(md5Key, md5)
                }
            }

            val savedMD5 = prefs.getString(md5Key, "")

            if (checksum.isBlank() || checksum.equals(savedMD5, false)) {
                return true
            }

            file.delete()
            prefs.edit {
                remove(md5Key)
                remove(file.absolutePath)
            }
        }

        return false
    }

    private fun convertUrlToLocalPath(url: String): String {
        return Uri
            .parse(url)
            .path
            ?.substringAfterLast('/')
            ?.let { it.replace("/", "_") }
            .orEmpty()
    }

    @JvmStatic
    fun deleteFile(url: String): Boolean {
        return getFileFromUrl(url).delete()
    }

    @JvmStatic
    fun download(url: String, checksum: String, checkChecksum: Boolean): Boolean {

        val key = makeKeyFromUrl(url)
        val file = getFileFromUrl(url)

        if (SSNetworkState.isConnected) {
            // Sizes 1 and 1 report a complete state without reading the file size.
            if (checkPrevDownloadedFile(url, checksum)) {
                notifyState(url, 1, 1, DownloadState.DownloadStateAlreadyFinished)
                return true
            }

            // Stops any running job under the same key before a new one replaces it.
            cancelDownload(url)
            synchronized(mapJobs) {
                // The lock is held across launch and assignment, so the job's own removal, which
                // needs the same lock, always runs after the entry is stored.
                mapJobs[key] = ioScope.launch {
                    downloadAsync(url, checksum, file, checkChecksum)
                    synchronized(mapJobs) {
                        mapJobs.remove(key)
                    }
                }
            }
        } else {
            // When offline, nothing is launched and an error is reported with sizes 1 and 1.
            notifyState(url, 1, 1, DownloadState.DownloadStateError)
        }

        // Returns true both when a download starts and when the device is offline.
        return true
    }

    @JvmStatic
    fun getContentSize(url: String): Int {
        val file = getFileFromUrl(url)
        return if (file.isFile && file.exists()) {
            return file.length().toInt()
        } else {
            0
        }
    }

    private fun getFileFromUrl(url: String) = File(getFilePathFromUrl(url))

    @JvmStatic
    fun getFilePathFromUrl(url: String): String {
        val filePath = convertUrlToLocalPath(url)
        // Collapses the double separator that appears when the root path already ends with one.
        return (makeRootPath() + File.separator + filePath).replace("//", File.separator)
    }

    private fun makeKeyFromUrl(url: String): String {
        return convertUrlToLocalPath(url)
    }

    /**
     * Prefers the app-specific external Downloads directory and falls back to internal filesDir
     * when the external directory is unavailable.
     */
    private fun makeRootPath(): String {
        return (SSAppHolder.sharedApplication.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: SSAppHolder.sharedApplication.filesDir)
            ?.absolutePath
            .orEmpty()
    }

    private fun notifyState(url: String, downloadedSize: Long, contentSize: Long, state: DownloadState) {
        // The callback is queued rather than called directly, so the native code runs it from
        // SharedGLQueue instead of from the IO thread that produced the state.
        SharedGLQueue.enqueue {
            onSSGameContentProxyDownloadState(url, downloadedSize, contentSize, state.ordinal)
        }
    }

    @JvmStatic
    fun setHandlerCallbackFrequency(frequency: Int) {
        // The value is not checked; see callbackFrequency for the effect of zero.
        callbackFrequency = frequency
    }

}
