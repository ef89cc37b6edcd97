package storage

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A store's data source: reads go through read, the last data read is in stateCache, and
 * coordinator serialises the first read with the store's init tasks.
 */
class StoreCore(private val read: suspend (Boolean) -> Any?) {
    @JvmField val stateCache = StateCache()
    private val coordinator = Coordinator()

    fun coordinator(): Coordinator = coordinator

    class StateCache {
        @Volatile var value: Any? = null

        fun update(data: Any?) {
            value = data
        }
    }

    class Coordinator {
        private val mutex = Mutex()

        suspend fun lock(block: InitLockBlock): Any? = mutex.withLock { block.run() }
    }

    companion object {
        @JvmStatic
        suspend fun readData(store: StoreCore, locked: Boolean): Any? = store.read(locked)
    }
}
