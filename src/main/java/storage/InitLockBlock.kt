package storage

import app.state.ManagerState

/**
 * Under the store's lock: runs the init tasks held in state.cache once, then reads the data.
 */
class InitLockBlock(private val store: StoreCore, private val state: ManagerState) {
    suspend fun run(): Any? {
        val tasks = state.cache as List<*>?
        if (tasks != null) {
            for (task in tasks) {
                @Suppress("UNCHECKED_CAST")
                (task as suspend () -> Unit)()
            }
            state.cache = null
        }
        return StoreCore.readData(store, true)
    }
}
