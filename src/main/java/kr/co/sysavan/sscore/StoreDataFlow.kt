/*
 * Maps each Preferences value from the upstream flow to the value stored under one key, emitting
 * null where the key is absent; calling first() on it yields the current value.
 */
package kr.co.sysavan.sscore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StoreDataFlow<T>(private val upstream: Flow<Preferences>, private val key: Preferences.Key<T>) : Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) {
        upstream.collect(StoreDataFlowCollector(collector, key))
    }

    private class StoreDataFlowCollector<T>(private val collector: FlowCollector<T?>, private val key: Preferences.Key<T>) :
        FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[key])
        }

    }

}
