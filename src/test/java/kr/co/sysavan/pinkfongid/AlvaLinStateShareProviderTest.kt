/*
 * Tests the key-value table that apps share through AlvaLinStateShareProvider. One test saves an
 * account and reads it back through this app's content URI. The other plays a second installed app
 * and checks that PinkfongID.syncWithOtherApps copies whichever table is newer, in either
 * direction. SiblingProvider keeps its table in a companion field, so installSibling sets the
 * field before the provider is attached, and the test reads the field afterwards to see what the
 * sync wrote. Rows come from account, whose update-time key decides which side is newer.
 */
package kr.co.sysavan.pinkfongid

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.core.net.toUri
import app.alvalin.PinkfongID
import app.alvalin.onPid
import app.alvalin.startPid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlvaLinStateShareProviderTest {

    /** A sibling app's table: answers its values, keeps what is inserted. */
    class SiblingProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers a single row whose columns are the table's keys in keySet order, with each cell
         * holding that key's value.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            val keys = table.keySet().toTypedArray()
            return MatrixCursor(keys).apply { addRow(keys.map { table.get(it) }) }
        }
        /**
         * Replaces the whole table with a copy of the inserted values, so only the last write is
         * kept.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            table = ContentValues(values)
            return uri
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

        companion object {
            var table = ContentValues()
        }
    }

    /**
     * Registers the package, and the provider under the authority that getAuthority gives for the
     * sibling package, so package-manager lookups find it. Then attaches a live SiblingProvider to
     * the resolver under the same authority.
     */
    private fun installSibling(table: ContentValues) {
        SiblingProvider.table = table
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "kr.co.sysavan.sibling" })
        pm.addOrUpdateProvider(ProviderInfo().apply {
            packageName = "kr.co.sysavan.sibling"
            name = SiblingProvider::class.java.name
            authority = AlvaLinStateShareProvider.getAuthority("kr.co.sysavan.sibling")
        })
        Robolectric.setupContentProvider(SiblingProvider::class.java, AlvaLinStateShareProvider.getAuthority("kr.co.sysavan.sibling"))
    }

    private fun account(token: String, userId: Long, time: Long) = ContentValues().apply {
        put("REFRESH_TOKEN", token)
        put("USERID", userId)
        put("EMAIL", "kid@example.com")
        put("__UPDATE_TIME__", time)
    }

    @Test
    fun anotherAppReadsTheSharedAccount() {
        startPid()
        // Time 0 is passed here, yet the assertion below expects a stored update time above zero.
        AlvaLinStateShareProvider.saveValues(account("token-here", 7L, 0), true)
        Robolectric.setupContentProvider(AlvaLinStateShareProvider.Provider::class.java, "kr.co.sysavan.phonicsiap_android_googlemarket.alvalin")

        val values = RuntimeEnvironment.getApplication().contentResolver
            .query("content://kr.co.sysavan.phonicsiap_android_googlemarket.alvalin/keyvalue_v1".toUri(), null, null, null, null)!!
            .use { AlvaLinStateShareProvider.toContentValues(it) }

        assertEquals("token-here", values.getAsString("REFRESH_TOKEN"))
        assertEquals(7L, values.getAsLong("USERID"))
        assertTrue(values.getAsLong("__UPDATE_TIME__") > 0)
    }

    @Test
    fun theNewestTableWinsBothWays() {
        startPid()
        // a sibling signed in later than this app's (empty) table: this app takes its account
        installSibling(account("sibling-token", 42L, System.currentTimeMillis()))
        onPid { PinkfongID.syncWithOtherApps() }
        assertTrue(PinkfongID.isLoggedIn)
        assertEquals("sibling-token", PinkfongID.authState.refreshToken)
        assertEquals(42L, PinkfongID.userId)

        // a change made here afterwards is newer: the sibling gets this app's table
        AlvaLinStateShareProvider.saveValues(account("local-token", 43L, 0), true)
        onPid { PinkfongID.syncWithOtherApps() }
        // The sync reached the sibling through SiblingProvider.insert, which replaced the
        // companion table with this app's values.
        assertEquals("local-token", SiblingProvider.table.getAsString("REFRESH_TOKEN"))
        assertEquals(43L, PinkfongID.userId)
    }
}
