/*
 * Gives each key its own Mutex, so blocks with equal keys run in turn while different keys run in
 * parallel. Callers are counted per key, and the entry is dropped when the last one leaves.
 */
package patcher

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

open class KeyedMutexMap<K>{
    class StringKeyedMutexMap : KeyedMutexMap<String>()

    private val mutexes = ConcurrentHashMap<K, Mutex>()
    private val users = ConcurrentHashMap<K, Int>()

    /* 키가 같으면 같은 Mutex를 사용하여 순서대로 실행 */
    suspend fun <R> withMutex(key: K, block: suspend () -> R): R {
        /**
         * compute is atomic per key, so the user count and the mutex creation happen together.
         */
        val mutex = mutexes.compute(key) { _, m -> users.merge(key, 1) { a, b -> a + b }; m ?: Mutex() }!!
        try {
            return mutex.withLock {
                block()
            }
        } finally {
            // NonCancellable makes sure the count is released even after cancellation.
            withContext(NonCancellable) {
                // drop the key's mutex once no caller is using it
                mutexes.computeIfPresent(key) { _, m ->
                    if (users.merge(key, -1) { a, b -> (a + b).takeIf { it != 0 } } == null) null else m
                }
            }
        }
    }
}
