/*
 * Backs the shared table with private SharedPreferences named AlvaLinState, which serve as the
 * table itself. readAllPrefs and savePrefs are synchronized on the object, so the provider's query
 * and insert and callers in this app never interleave a read with a write; loadValues and
 * saveValues are aliases of them. getPackageNames finds the peers to ask, and toContentValues
 * turns a peer's one-row cursor back into values.
 */
package kr.co.sysavan.pinkfongid

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.core.content.edit
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder

/**
 * The PinkfongID account (REFRESH_TOKEN, USERID, EMAIL) shared between the sibling apps: each app
 * keeps one key/value table stamped with __UPDATE_TIME__ and serves it at
 * content://<package>.alvalin/keyvalue_v1 (query reads it, insert replaces it).
 */
object AlvaLinStateShareProvider {
    private const val TABLE = "keyvalue_v1"
    private const val UPDATE_TIME = "__UPDATE_TIME__"

    @JvmField
    val logger: Logger = Logger.getLogger("AlvaLin")

    /**
     * Opened lazily on first use, so the application holder must be set before any read or write.
     */
    private val prefs by lazy { SSAppHolder.sharedApplication.getSharedPreferences("AlvaLinState", Context.MODE_PRIVATE) }

    fun getAuthority(packageName: String) = "$packageName.alvalin"

    /** The other installed packages that serve the table. */
    fun getPackageNames(): List<String> {
        val context = SSAppHolder.sharedApplication
        val pm = context.packageManager
        // getInstalledPackages lists only the packages this app may see; a package counts when it
        // serves the .alvalin authority.
        return pm.getInstalledPackages(0).map { it.packageName }
            .filter { it != context.packageName && pm.resolveContentProvider(getAuthority(it), 0) != null }
    }

    /**
     * Returns the value stored under key as its stored type, or default when the key is absent.
     */
    fun getPrefOrDefault(default: Any, key: String): Any = prefs.all[key] ?: default

    @Synchronized
    fun readAllPrefs(): ContentValues = ContentValues().apply {
        for ((key, value) in prefs.all) {
            // Entries of any type other than Long and String are left out.
            when (value) {
                is Long -> put(key, value)
                is String -> put(key, value)
            }
        }
    }

    fun loadValues() = readAllPrefs()

    /**
     * Replaces the table. notify marks a change made here: the table gets a new update time, so
     * the next sync hands it to the other apps; otherwise the given time is kept.
     */
    @Synchronized
    fun savePrefs(values: ContentValues, notify: Boolean) {
        // commit = true writes synchronously, so the table is on disk before the call returns.
        prefs.edit(commit = true) {
            // Clearing first makes this a full replace: keys missing from values are dropped,
            // including the old update time unless values carries one or notify adds one.
            clear()
            for (key in values.keySet()) {
                when (val value = values.get(key)) {
                    is Number -> putLong(key, value.toLong())
                    // A null value leaves its key out of the table.
                    null -> {}
                    else -> putString(key, value.toString())
                }
            }
            // Written after the copy, so it overrides any __UPDATE_TIME__ that values carried.
            if (notify) putLong(UPDATE_TIME, System.currentTimeMillis())
        }
    }

    fun saveValues(values: ContentValues, notify: Boolean) = savePrefs(values, notify)

    fun toContentValues(cursor: Cursor): ContentValues = ContentValues().apply {
        // Only the first row is read; an empty cursor gives empty values.
        if (!cursor.moveToFirst()) return@apply
        for (i in 0 until cursor.columnCount) {
            val key = cursor.getColumnName(i)
            // Columns of other types, null included, are skipped.
            when (cursor.getType(i)) {
                Cursor.FIELD_TYPE_INTEGER -> put(key, cursor.getLong(i))
                Cursor.FIELD_TYPE_STRING -> put(key, cursor.getString(i))
            }
        }
    }

    class Provider : ContentProvider() {
        override fun onCreate() = true

        private fun isTable(uri: Uri) = uri.pathSegments.firstOrNull() == TABLE

        override fun query(
            uri: Uri, projection: Array<out String>?, selection: String?,
            selectionArgs: Array<out String>?, sortOrder: String?
        ): Cursor? {
            if (!isTable(uri)) return null
            val values = readAllPrefs()
            val keys = values.keySet().toTypedArray()
            // One column per stored key and a single row of their values; an empty table gives a
            // cursor with no columns and one empty row.
            return MatrixCursor(keys).apply { addRow(keys.map { values.get(it) }) }
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            if (!isTable(uri) || values == null) return null
            // A peer's write passes notify false, so the update time it sent is kept rather than
            // replaced with a new one.
            savePrefs(values, false)
            return uri
        }

        /**
         * There is no MIME type, and delete and update change nothing and report zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
