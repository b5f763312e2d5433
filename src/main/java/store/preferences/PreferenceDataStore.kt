/*
 * Wraps a DataStore and delegates everything except updateData, which freezes each result of
 * transform before storing it.
 */
package store.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class PreferenceDataStore(
    private val delegate: DataStore<Preferences>,
) : DataStore<Preferences> by delegate {

    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
        return delegate.updateData {
            // The cast below throws unless transform returns a MutablePreferences, which edit's
            // block result always is.
            val transformed = transform(it)
            // Mark the transformed preferences as frozen before handing them back.
            (transformed as MutablePreferences).freeze()
            transformed
        }
    }
}
