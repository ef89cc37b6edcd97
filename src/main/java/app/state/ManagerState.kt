package app.state

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import androidx.fragment.app.FragmentManagerRecord
import androidx.fragment.app.RetainedFragments
import androidx.fragment.app.FragmentRecord
import androidx.fragment.app.FragmentStateManagerRecord
import androidx.media3.common.util.Util
import callbacks.IndexedCallback
import checks.StateChecks
import kotlin.collections.ArrayDeque as DequeList
import crypto.KeyMaterial
import dispatch.EventDispatcher
import ee.forgr.capacitor_updater.BundleDecryption
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import jobs.CompletionSignal
import jobs.JobBase
import jobs.PendingState
import listeners.Listener
import androidx.collection.SimpleArrayMap as CompactMap
import pipeline.OwnerTask
import pipeline.PipelineOwner
import pipeline.PipelineTrace
import pipeline.TaskQueue
import storage.InitLockBlock
import storage.StoreCore
import support.CallbackTask
import support.ObjectPool
import kotlinx.coroutines.sync.Mutex as SuspendMutex
import transform.SampleExporter
import transform.TrackSlot

/**
 * Shared state holder for several helpers; what each field holds depends on the constructor used.
 */
class ManagerState {
    /**
     * The meaning of this field depends on the constructor used. Kind 1 puts the added-fragment
     * list here, kind 4 a lock object, kind 5 a pool, and the two-string constructor the public
     * key. Other methods also cast it to an Executor, a coroutine Mutex or a list of TrackSlot, so
     * whoever builds the instance must set it to match the methods they call.
     */
    @JvmField var items: Any? = null
    @JvmField var registry: Any? = null
    @JvmField var cache: Any? = null
    @JvmField var handler: Any? = null

    /**
     * Kinds 1, 4 and 5 each build their own set of containers. Any other kind, including the 0
     * used by getInstance, leaves the first three fields null and sets only handler, to an empty
     * ArrayDeque.
     */
    constructor(kind: Int) {
        when (kind) {
            1 -> {
                items = ArrayList<FragmentRecord>()
                registry = HashMap<String, FragmentStateManagerRecord?>()
                cache = HashMap<String, Bundle>()
            }
            4 -> {
                items = Any()
                registry = DequeList<Any?>()
                cache = CopyOnWriteArraySet<Any?>()
                // The callback receives this instance. The dispatcher built from it is the one
                // that enqueue later offers tasks to and drains.
                val callback = IndexedCallback(16, this)
                handler = EventDispatcher(callback, null, 1)
            }
            5 -> {
                items = ObjectPool(10, 6)
                registry = CompactMap<Any?, Any?>(0)
                cache = ArrayList<Any?>()
                handler = HashSet<Any?>()
            }
            else -> {
                items = null
                registry = null
                cache = null
                handler = ArrayDeque<Any>()
            }
        }
    }

    /**
     * Only the two key strings are stored here. cache and handler stay null until decryptFile
     * fills them, with the derived key material or with the first derivation failure.
     */
    constructor(publicKey: String?, sessionKey: String?) {
        items = publicKey
        registry = sessionKey
    }

    /**
     * All four fields stay null, so every field a method casts must be assigned before that method
     * is called.
     */
    constructor()

    /**
     * A fragment already in the list causes an IllegalStateException before anything changes.
     * After a successful insert, the fragment's added flag is set to true.
     */
    fun addFragment(fragment: FragmentRecord) {
        val added = items as ArrayList<FragmentRecord>
        if (added.contains(fragment)) {
            throw IllegalStateException("Fragment already added: $fragment")
        }
        // The lock is the list itself, which is the same lock getAddedFragments takes while it
        // copies the list.
        synchronized(added) {
            added.add(fragment)
        }
        fragment.added = true
    }

    /**
     * A non-empty public key causes the file to be decrypted in place with AES/CBC/PKCS5Padding. A
     * null or empty key only logs a message and returns. Key material is derived once per instance
     * and kept in cache. A derivation failure is kept in handler, and every later call throws a
     * new IOException wrapping it without trying again.
     */
    fun decryptFile(file: File?) {
        val publicKey = items as String?
        if (publicKey != null && publicKey.isNotEmpty()) {
            var keyMaterial: KeyMaterial
            synchronized(this) {
                // For example, if the first call failed with a bad session key, the second call
                // throws here straight away and never reaches BundleDecryption again.
                val failure = handler as IOException?
                if (failure != null) {
                    throw IOException(failure.message, failure)
                }
                if (cache == null) {
                    try {
                        cache = BundleDecryption.keyMaterial(items as String?, registry as String?)
                    } catch (e: IOException) {
                        handler = e
                        throw e
                    } catch (e: RuntimeException) {
                        // Runtime errors from key derivation become IOExceptions, so callers only
                        // need to handle IOException.
                        val wrapped = IOException("AES file decryption failed: invalid session key", e)
                        handler = wrapped
                        throw wrapped
                    }
                }
                keyMaterial = cache as KeyMaterial
            }
            val key = keyMaterial.key as SecretKeySpec
            val iv = keyMaterial.iv as ByteArray
            // CBC needs an IV exactly one AES block long, which is 16 bytes.
            if (iv.size != 16) {
                throw IOException("AES file decryption failed: IV must be 16 bytes")
            }
            val rawKey = key.encoded
            // Only 128-bit keys get through. A 24- or 32-byte key is rejected here, before the
            // file is opened.
            if (rawKey == null || rawKey.size != 16) {
                throw IOException("AES file decryption failed: session key must be 16 bytes")
            }
            // A null file throws a NullPointerException at this point. A zero-length file is
            // rejected before any temp file is created.
            if (file!!.length() == 0L) {
                throw IOException("Empty encrypted data")
            }
            // The temp file is created in the same directory as the target. A path with no parent
            // directory fails here, before anything is written.
            val parent = file.absoluteFile.parentFile ?: throw IOException("Cannot create temp file for ${file.absolutePath}")
            val tempFile = File.createTempFile("capgo-aes-", ".tmp", parent)
            try {
                try {
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(rawKey, "AES"), IvParameterSpec(iv))
                    // Data is read in 256 KiB chunks. The output buffer has one extra 16-byte
                    // block because update may also return a block it held back from the previous
                    // call.
                    val input = ByteArray(262144)
                    val output = ByteArray(input.size + 16)
                    FileInputStream(file).use { fileInputStream ->
                        FileOutputStream(tempFile).use { fileOutputStream ->
                            while (true) {
                                val read = fileInputStream.read(input)
                                if (read == -1) break
                                val updateLength = cipher.update(input, 0, read, output, 0)
                                if (updateLength > 0) {
                                    fileOutputStream.write(output, 0, updateLength)
                                }
                            }
                            // doFinal emits the last block and checks and removes the padding. A
                            // wrong key usually shows up here as a padding error, which is
                            // rewrapped as an IOException below.
                            val finalLength = cipher.doFinal(output, 0)
                            if (finalLength > 0) {
                                fileOutputStream.write(output, 0, finalLength)
                            }
                        }
                    }
                    // For example, a single-block ciphertext whose plaintext is nothing but
                    // padding decrypts to zero bytes and is rejected here.
                    if (tempFile.length() == 0L) {
                        throw IOException("Empty decrypted data")
                    }
                    // The temp file is handed to replaceFile together with the target only after
                    // the whole stream has been decrypted and found non-empty.
                    BundleDecryption.replaceFile(tempFile, file)
                } catch (e: GeneralSecurityException) {
                    throw IOException("AES file decryption failed: ${e.message}", e)
                }
            } catch (e: Throwable) {
                // The temp file is only removed on failure; on success it has been handed over
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                throw e
            }
            return
        }
        BundleDecryption.logger?.info("Encryption not set, no public key or session, ignored")
    }

    /**
     * This is a depth-first visit over the dependency lists that registry maps each node to.
     * markedRegistry holds the nodes on the current path, and unmarked collects finished nodes in
     * post-order, so dependencies come before their dependents. For example, with a→[b] and b→[c],
     * visiting a appends c, b, a. If c also led back to a, the second visit of a would find it on
     * the path and throw.
     */
    fun visitNode(node: Any?, unmarked: ArrayList<Any?>, markedRegistry: HashSet<Any?>) {
        if (unmarked.contains(node)) {
            return
        }
        if (markedRegistry.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        } else {
            markedRegistry.add(node)
            val neighbours = (registry as CompactMap<Any?, Any?>).get(node) as ArrayList<*>?
            if (neighbours != null) {
                for (neighbour in neighbours) {
                    visitNode(neighbour, unmarked, markedRegistry)
                }
            }
            markedRegistry.remove(node)
            unmarked.add(node)
        }
    }

    /**
     * A non-empty task list in cache means the data is read through the store coordinator's lock
     * with an InitLockBlock. Otherwise it is read directly with the flag set to false. Either way,
     * the result is pushed into the store's stateCache.
     */
    suspend fun runSuspend() {
        val store = handler as StoreCore
        val tasks = cache as List<*>?
        val data = if (tasks != null && !tasks.isEmpty()) {
            store.coordinator().lock(InitLockBlock(store, this))
        } else {
            StoreCore.readData(store, false)
        }
        (handler as StoreCore).stateCache.update(data)
    }

    /**
     * Under the lock in items, the buffer in registry is trimmed so that only the newest task
     * stays. The dispatcher is then offered the task and drained outside that lock.
     */
    fun enqueue(task: Any?) {
        synchronized(items!!) {
            val buffer = registry as DequeList<Any?>
            // Keep at most one buffered element
            if (buffer.size >= 1 && !buffer.isEmpty()) {
                buffer.removeFirst()
            }
            (registry as DequeList<Any?>).addLast(task)
        }
        (handler as EventDispatcher).offer(task)
        (handler as EventDispatcher).drain()
    }

    /**
     * A missing key and a null placeholder both give null.
     */
    fun findActiveFragment(who: String?): FragmentRecord? {
        val result = (registry as HashMap<String?, FragmentStateManagerRecord?>)[who]
        return result?.fragment
    }

    /**
     * Null entries are skipped. Each entry returns its own fragment when the who matches, and
     * otherwise searches that fragment's child store recursively. The first match in hash-map
     * iteration order wins.
     */
    fun findFragmentInChildren(who: String): FragmentRecord? {
        for (f in (registry as HashMap<String, FragmentStateManagerRecord?>).values) {
            if (f == null) {
                continue
            }
            val findInChild = if (who != f.fragment.who) f.fragment.childFragmentManager.fragmentStore.findFragmentInChildren(who) else f.fragment
            if (findInChild != null) {
                return findInChild
            }
        }
        return null
    }

    /**
     * Null placeholders left by makeInactive are dropped here. getFragments instead keeps them as
     * null, so its size always equals the map size.
     */
    fun getActiveFragments(): ArrayList<FragmentStateManagerRecord> {
        val result = ArrayList<FragmentStateManagerRecord>()
        for (item in (registry as HashMap<String, FragmentStateManagerRecord?>).values) {
            if (item != null) {
                result.add(item)
            }
        }
        return result
    }

    fun getFragments(): ArrayList<FragmentRecord?> {
        val result = ArrayList<FragmentRecord?>()
        for (item in (registry as HashMap<String, FragmentStateManagerRecord?>).values) {
            if (item != null) {
                result.add(item.fragment)
            } else {
                result.add(null)
            }
        }
        return result
    }

    /**
     * An empty list returns a shared immutable list. Otherwise the caller gets a copy made under
     * the list lock, which it can iterate while fragments are being added.
     */
    fun getAddedFragments(): List<FragmentRecord> {
        val added = items as ArrayList<FragmentRecord>
        if (added.isEmpty()) {
            return Collections.emptyList()
        }
        synchronized(added) {
            return ArrayList(added)
        }
    }

    /**
     * cache holds the permission result as a Boolean, with null meaning not checked yet. The check
     * runs once per instance, and later calls reuse the stored value even if the permission
     * changes. The message is logged only when permission is denied and debug logging is enabled
     * for the tag.
     */
    fun hasNetworkStatePermission(context: Context): Boolean {
        if (cache == null) {
            cache = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
        }
        if (!(cache as Boolean) &&
            Log.isLoggable(TAG, Log.DEBUG)
        ) {
            Log.d(
                TAG,
                "Missing Permission: ${Manifest.permission.ACCESS_NETWORK_STATE} " +
                    "this should normally be included by the manifest merger, but may needed " +
                    "to be manually added to your manifest",
            )
        }
        return cache as Boolean
    }

    /**
     * The first pass returns false if any slot still has an expected count of -1. The second pass
     * returns true only if every slot's entry count equals its expected count. An empty list gives
     * true.
     */
    fun isComplete(): Boolean {
        val state = items as ArrayList<*>
        for (i in 0 until state.size) {
            if ((state[i] as TrackSlot).expectedCount == -1) {
                return false
            }
        }
        for (i in 0 until state.size) {
            val slot = state[i] as TrackSlot
            if (slot.expectedCount != slot.entries.size) {
                return false
            }
        }
        return true
    }

    /**
     * This works like the network-state check, but caches its Boolean in registry instead.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if (registry == null) {
            registry = context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
        }
        if (!(registry as Boolean) &&
            Log.isLoggable(TAG, Log.DEBUG)
        ) {
            Log.d(
                TAG,
                "Missing Permission: ${Manifest.permission.WAKE_LOCK} " +
                    "this should normally be included by the manifest merger, but may needed " +
                    "to be manually added to your manifest",
            )
        }
        return registry as Boolean
    }

    /**
     * When an entry for this who already exists and is not null, the new manager is ignored and
     * the old one stays. A null placeholder is replaced.
     */
    fun makeActive(stateManager: FragmentStateManagerRecord) {
        val f = stateManager.fragment
        val active = registry as HashMap<String?, FragmentStateManagerRecord?>
        if (active[f.who] != null) {
            return
        }
        active[f.who] = stateManager
        if (FragmentManagerRecord.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Added fragment to active set $f")
        }
    }

    /**
     * A retaining fragment is removed from the retained set in handler whatever the map holds. The
     * map entry is cleared only if it is this same manager object, so a newer manager under the
     * same who stays. The key stays with a null value rather than being removed.
     */
    fun makeInactive(stateManager: FragmentStateManagerRecord) {
        val fm = registry as HashMap<String?, FragmentStateManagerRecord?>
        val f = stateManager.fragment
        if (f.retainInstance) {
            (handler as RetainedFragments).removeRetainedFragment(f)
        }
        if (fm[f.who] === stateManager &&
            fm.put(f.who, null) != null &&
            FragmentManagerRecord.isLoggingEnabled(2)
        ) {
            Log.v("FragmentManager", "Removed fragment from active set $f")
        }
    }

    /**
     * Once the owner is finished, a callback task carrying the listener is posted to the executor
     * and the trace is ended. Otherwise a task for the owner is submitted to the queue again.
     */
    fun dispatchUpdates() {
        if ((handler as PipelineOwner).finished) {
            val executor = items as Executor
            val listener = registry as Listener
            executor.execute(CallbackTask(25, listener))
            PipelineTrace.end()
            return
        }
        val queue = cache as TaskQueue
        val owner = handler as PipelineOwner
        queue.submit(OwnerTask(owner, 3), true)
    }

    /**
     * Each track type may have only one exporter. A second one for the same type fails the state
     * check before put, so the first one stays.
     */
    fun addSampleExporter(trackType: Int, sampleExporter: SampleExporter) {
        val exporters = registry as SparseArray<SampleExporter>
        StateChecks.checkState("Exactly one SampleExporter can be added for each track type.", !Util.contains(exporters, trackType))
        exporters.put(trackType, sampleExporter)
    }

    /**
     * The state is checked once without the lock and again while holding the mutex, so runSuspend
     * runs at most once for each completion of the signal. If runSuspend throws, the finally block
     * still unlocks, and the signal stays pending so that a later call tries again.
     */
    suspend fun processCoroutine() {
        val signal = registry as CompletionSignal
        if (JobBase.STATE.get(signal) !is PendingState) {
            return
        }
        val mutex = items as SuspendMutex
        mutex.lock()
        try {
            // Check again under the lock; another caller may have completed it meanwhile
            if (JobBase.STATE.get(registry as CompletionSignal) !is PendingState) {
                return
            }
            runSuspend()
            (registry as CompletionSignal).complete(Unit)
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * A non-null bundle is stored under who, and a null bundle removes that entry. Both paths
     * return the bundle that was stored before, or null.
     */
    fun putSavedState(bundle: Bundle?, who: String?): Bundle? {
        val saved = cache as HashMap<String?, Bundle?>
        return if (bundle != null) {
            saved.put(who, bundle)
        } else {
            saved.remove(who)
        }
    }

    companion object {
        private const val TAG = "FirebaseMessaging"

        @JvmField
        var instance: ManagerState? = null

        /**
         * The shared instance is created lazily, under the class lock, with kind 0. In that layout
         * only handler, an ArrayDeque, is set.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ManagerState {
            if (instance == null) {
                instance = ManagerState(0)
            }
            return instance!!
        }
    }
}
