/*
 * Lets trusted apps share string key-value pairs with each other through a content provider whose
 * authority is the package name plus ".ssipdp". On the serving side, putPrefsValue writes values
 * into private SharedPreferences, and SSContentProviderImpl returns them as two-column "k"/"v"
 * cursors. It can also open shared files read-only. On the asking side, findTrustedPackages picks
 * the packages whose signature passes the check, and queryProvider or queryKeyValue reads their
 * providers. Every access to prefsForValue takes the monitor of this object: through @Synchronized
 * on getPrefsValue and putPrefsValue, and through an explicit synchronized block in the provider's
 * query.
 */
package kr.co.sysavan.sscore

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.annotation.WorkerThread
import androidx.core.content.edit
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.net.toUri
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.LinkedHashSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Suppress("unused", "MemberVisibilityCanBePrivate")
object SSInterProcessDataProvider {
    internal val logger: Logger by lazy { Logger.getLogger("SSInterProcessDataProvider") }
    /**
     * Column layout shared by both cursor shapes the provider returns, so callers read the key at
     * index 0 and the value at index 1.
     */
    private val columnNames = arrayOf("k", "v")

    /**
     * Lazily opened on first use, which requires SSAppHolder.sharedApplication to be set by then,
     * as the provider's onCreate does.
     */
    private val prefsForValue by lazy {
        SSAppHolder.sharedApplication.getSharedPreferences("ssipdataprovider", Context.MODE_PRIVATE)
    }

    private val sharedFilePrefs by lazy {
        SSAppHolder.sharedApplication.getSharedPreferences("ssipdataprovider_sharedfile", Context.MODE_PRIVATE)
    }

    // MD5 fingerprints of trusted signing certificates
    private val trustedSignatureHashes: Set<String> = setOf(
        "BD:6F:05:2B:92:93:B4:A6:9B:CA:60:52:C6:FE:28:B8",
        "A4:F6:2D:07:59:F2:D8:F0:CE:8E:65:83:49:30:9E:75",
        "2F:19:DE:2A:41:EE:19:A8:21:CB:CA:6E:40:7E:F4:E3",
        "54:2F:DE:0E:E2:DE:42:84:FB:18:7D:10:1E:34:EF:D5",
        "81:AE:6B:46:CF:5E:97:E0:9A:35:B9:F8:6A:06:6C:B3",
        "6D:36:FC:04:4B:9F:D3:0D:48:16:65:1F:7B:DD:C0:A8",
        "EA:53:0E:2F:58:09:78:05:78:CC:BC:E4:AF:A1:34:24",
        "7C:73:73:3B:1E:7F:A4:10:F9:D8:EE:C2:2A:C9:DC:FD",
        "CF:66:FB:C7:34:EC:40:95:E3:B9:9E:3B:B9:08:4C:8D",
        "82:1D:E9:E9:2E:56:29:13:61:C7:28:BA:1F:9D:5B:2B",
        "19:F8:12:95:DE:1F:BC:2E:05:6A:12:83:AE:CC:BF:6D",
        "0B:D6:BB:38:ED:59:8A:95:0B:CC:8C:AC:03:33:65:57",
    )

    /**
     * Finds other packages that answer the given intent action with an activity
     * but not with a content provider, and whose signature is trusted.
     *
     * @param action intent action to query
     * @return set of trusted package name
     */
    @JvmStatic
    @WorkerThread
    fun findTrustedPackages(action: String): LinkedHashSet<String?> {
        // A LinkedHashSet keeps the order in which the activity query returned the packages and
        // drops duplicates.
        val matches = LinkedHashSet<String?>()
        val pm = SSAppHolder.sharedApplication.packageManager

        val intent = Intent(action)

        //noinspection deprecation
        val providers: List<String> = pm.queryIntentContentProviders(
            intent,
            0
        ).map { info -> info.providerInfo.packageName }
        // List subtraction removes every occurrence of a provider package, so a package that
        // answers the action with a provider is excluded even if it also answers it with an
        // activity.
        val activities: List<String> = pm.queryIntentActivities(
            intent,
            0
        ).map { info -> info.activityInfo.packageName }

        getLogger().info("Use check signature : true")
        val packageName = SSAppHolder.sharedApplication.packageName
        (activities - providers).filter { it != packageName }.forEach { activity ->
            var isTrusted: Boolean
            try {
                // If this package has exactly one signature, it is trusted when that signature
                // equals this app's first signature; otherwise its signatures are checked against
                // the fingerprint list.
                val signatures = getSignatures(activity)
                val ownSignatures = getSignatures(SSAppHolder.sharedApplication.packageName)

                // If this app's own signatures cannot be read, getSignatures returns an empty
                // array and ownSignatures[0] throws; the catch below then marks the package
                // untrusted.
                if (signatures.size == 1 && signatures[0] == ownSignatures[0]) {
                    isTrusted = true
                } else {
                    isTrusted = matchesTrustedSignature(signatures)
                }
            } catch (e: Exception) {
                getLogger().error(e)
                isTrusted = false
            }

            if (isTrusted) {
                matches.add(activity)
            }
        }

        return matches
    }

    /**
     * Signatures of the given package, or an empty array if they cannot be read.
     */
    fun getSignatures(pkgName: String): Array<Signature> {
        // Any failure while reading signatures, such as an unknown package, becomes an empty array
        // instead of an exception.
        return runCatching {
            PackageInfoCompat.getSignatures(SSAppHolder.sharedApplication.packageManager, pkgName).toTypedArray()
        }.getOrDefault(emptyArray())
    }

    /**
     * Queries the `<pkgName>.ssipdp` content provider of the given package.
     */
    @WorkerThread
    fun queryProvider(
        pkgName: String,
        providerPath: String?,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?,
    ): Cursor? {
        val authority = "$pkgName.ssipdp"

        return SSAppHolder.sharedApplication.contentResolver
            .query(
                (if (TextUtils.isEmpty(providerPath)) "content://$authority" else "content://" + authority + "/" + providerPath).toUri(),
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
    }

    /**
     * 등록된 ConentProvider 의 key - value 를 조회합니다.
     *
     * @param packageName package name of SSIPDataProvider that we want to receive the value
     * @param key key in the storage
     * @return cursor with columns "k" and "v"
     */
    @JvmStatic
    @WorkerThread
    fun queryKeyValue(packageName: String, key: String?): Cursor? {
        // The key is used as the whole URI path. For the provider to treat it as a single-key
        // lookup (type 2), it must start with "ss_keyvalue_v1/".
        return queryProvider(
            packageName,
            key,
            null,
            null,
            null,
            null
        )
    }

    @Synchronized
    fun getPrefsValue(key: String?, defaultValue: String?): String? {
        return prefsForValue.getString(key, defaultValue) ?: defaultValue
    }

    @Synchronized
    fun putPrefsValue(key: String, value: String) {
        // edit {} from androidx commits with apply by default, so the write reaches disk
        // asynchronously.
        prefsForValue.edit { putString(key, value) }
    }

    /** This project's own value for the key, as the other apps read it through the provider. */
    fun getStringForProject(key: String, defaultValue: String): String = getPrefsValue(key, defaultValue) ?: defaultValue

    fun putStringForProject(key: String, value: String) = putPrefsValue(key, value)

    /** The key's value in each trusted app that shares its data. */
    fun queryStringFlow(key: String): Flow<QueryResultItem> = flow { QueryByKeyFlow(key, this) }

    /** Whether a trusted app turns test mode on; blocks, so call it off the main thread. */
    @WorkerThread
    fun queryTestModeJob(): Boolean = QueryTestModeJob(null).invokeSuspend(Unit) as Boolean

    @JvmStatic
    fun getLogger(): Logger {
        return logger
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun matchesTrustedSignature(signatures: Array<Signature>): Boolean {
        for (signature in signatures) {
            // A fresh MessageDigest is created for each signature, so no digest state carries over
            // between loop iterations.
            val md: MessageDigest = MessageDigest.getInstance("MD5")

            md.update(signature.toByteArray())

            val digest: ByteArray = md.digest()
            // Each byte is masked to 0..255 and written as two hex digits. For example, byte -1
            // becomes "FF" and byte 5 becomes "05", joined with ':' in the same upper-case form as
            // the set above.
            val hash: String = digest.joinToString(":") { byte ->
                (byte.toUInt() and 0xFFu).toString(16).padStart(2, '0')
            }.uppercase()

            if (trustedSignatureHashes.contains(hash)) {
                return true
            }
        }
        return false
    }

    class SSContentProviderImpl : ContentProvider() {
        /**
         * @param uri 선언된 Uri
         * @return 아래 값을 갖습니다.
         * -1 : 매치 안됨.
         * 1 : keyvalue set 을 리턴하는 Uri
         * 2 : 특정 key 의 value 를 리턴하는 Uri
         * 3 : 공유 파일을 리턴하는 Uri
         */
        private fun matchUriType(uri: Uri): Int {
            // The expected authority is built from this app's own package name; with no context it
            // is empty and no URI matches.
            val context: Context? = getContext()
            val prefixAuthority = context?.let { it.packageName + ".ssipdp" } ?: ""
            if (prefixAuthority == uri.authority) {
                var path: String = uri.path!!

                // remove '/'
                if (!TextUtils.isEmpty(path) && path[0] == '/') {
                    path = path.substring(1)
                }

                // "ss_keyvalue_v1/" is 15 characters, so a longer path carries a key. For example,
                // "ss_keyvalue_v1/lang" gives type 2, while "ss_keyvalue_v1/" alone falls through
                // to type 1.
                if (path.startsWith("ss_keyvalue_v1/") && path.length > 15) {
                    return 2
                } else if (path.startsWith("ss_keyvalue_v1")) {
                    return 1
                } else if (path.startsWith("ss_sharedfile_v1")) {
                    return 3
                }
            }

            return -1
        }

        override fun getType(uri: Uri): String? {
            var mimeType: String? = null
            // Only shared-file URIs get a type. The text after the last '.' is looked up as an
            // extension; a path with no dot uses the whole path, which usually maps to nothing and
            // ends as octet-stream.
            if (matchUriType(uri) == 3) {
                mimeType =
                    uri.path?.split(".")
                        ?.last()?.let {
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
                        }

                if (mimeType == null) {
                    mimeType = "application/octet-stream"
                }
            }
            return mimeType
        }

        override fun onCreate(): Boolean {
            // Providers are created before Application.onCreate, so the holder is initialised here
            // from the provider's context before any query reads the preferences.
            SSAppHolder.initialize(context!!)

            val appScope = SSAppHolder.appScope
            appScope.launch {
                UdidManager.refreshForSharedData()
            }

            return true
        }


        override fun query(
            uri: Uri,
            projection: Array<String?>?,
            selection: String?,
            selectionArgs: Array<String?>?,
            sortOrder: String?,
        ): Cursor? {
            val uriType = matchUriType(uri)

            when (uriType) {
                1 -> {
                    val matrixCursor = MatrixCursor(columnNames)
                    val map = HashMap<String, String>()

                    // Values are copied into a map while holding the lock, and the cursor is
                    // filled after the lock is released.
                    synchronized(SSInterProcessDataProvider) {
                        try {
                            for ((key, value) in prefsForValue.all) {
                                try {
                                    // A stored value that is not a String fails the cast, is
                                    // logged, and is left out of the cursor; the remaining entries
                                    // are still returned.
                                    map[key] = value as String
                                } catch (e: Exception) {
                                    getLogger().error(e)
                                }
                            }
                        } catch (e: Exception) {
                            getLogger().error(e)
                        }
                    }

                    for ((key, value) in map) {
                        matrixCursor.addRow(arrayOf(key, value))
                    }

                    return matrixCursor
                }

                2 -> {
                    // The last path segment is the key. If the key has no stored value, an empty
                    // cursor is returned rather than null.
                    val key = uri.lastPathSegment
                    val matrixCursor = MatrixCursor(columnNames)
                    if (key != null) {
                        val value = getPrefsValue(key, null)
                        if (value != null) {
                            matrixCursor.addRow(arrayOf(key, value))
                        }
                        return matrixCursor
                    }
                    return null
                }

                else -> return null
            }
        }

        /**
         * Writes through the provider are not supported: insert returns null, and delete and
         * update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            return null
        }

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
            return 0
        }

        override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<String?>?,
        ): Int {
            return 0
        }

        @Throws(FileNotFoundException::class)
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
            if (matchUriType(uri) == 3) {
                val path = uri.path

                // 18 characters is the length of "/ss_sharedfile_v1/", so what remains is taken as
                // an absolute file path; a leading '/' is added if it is missing.
                var sub = path!!.substring(18)
                if (!sub.startsWith("/")) {
                    sub = "/$sub"
                }
                // Both paths are made canonical so that ".." segments and symbolic links are
                // resolved before the comparison.
                val file = File(sub).canonicalFile
                val dataDir = File(context!!.applicationInfo.dataDir).canonicalFile
                // A path equal to this app's data directory, or one under it, is refused with
                // FileNotFoundException; any other path is opened read-only, whatever mode was
                // requested.
                if (file.path == dataDir.path || file.path.startsWith(dataDir.path + File.separator)) {
                    throw FileNotFoundException(uri.toString())
                }

                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            }

            // URIs that are not shared-file URIs go to the base ContentProvider handling.
            return super.openFile(uri, mode)
        }
    }

    class FilterActivity : Activity()

    /**
     * One package's answer for a key; value is null when that package returned no row.
     */
    data class QueryResultItem(
        val pkgName: String,
        val key: String,
        val value: String?,
    )
}
