/*
 * Runs block on a mutable copy of the current preferences inside updateData and returns the stored
 * result of that atomic update.
 */
package store.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun DataStore<Preferences>.edit(
    block: suspend (MutablePreferences) -> Unit,
): Preferences {
    return updateData { preference ->
        val mutablePreferences = preference.toMutablePreferences()
        mutablePreferences.apply { block(this) }
    }
}
