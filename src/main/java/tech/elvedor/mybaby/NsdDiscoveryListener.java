/*
 * Listens for NsdManager discovery but acts only on found services. Each found service is wrapped,
 * with the shared queue, resolving flags and next-runnable slot, in an ActionRunnable that is
 * posted on the plugin's main handler. The work therefore runs on that handler's thread rather
 * than inside the callback.
 */
package tech.elvedor.mybaby;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.util.ArrayDeque;

public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {

    @Override public final void onDiscoveryStarted(String regType) {
    }

    @Override public final void onDiscoveryStopped(String serviceType) {
    }

    @Override public final void onServiceFound(NsdServiceInfo found) {
        // The queue, resolving and next arrays are shared by reference with the creator, and their
        // contents are read later on the main handler.
        HomeAssistantPlugin.mainHandler(plugin).post(new com.getcapacitor.ActionRunnable(queue, found, resolving, next, 10));
    }

    @Override public final void onServiceLost(NsdServiceInfo lost) {
    }

    /**
     * Start and stop failures, like lost services, post nothing to the handler.
     */
    @Override public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
    }

    @Override public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }

    public NsdDiscoveryListener(HomeAssistantPlugin plugin_, ArrayDeque queue_, boolean[] resolving_, Runnable[] next_) {
        this.plugin = plugin_;
        this.queue = queue_;
        this.resolving = resolving_;
        this.next = next_;
    }

    public final HomeAssistantPlugin plugin;
    public final ArrayDeque queue;
    public final boolean[] resolving;
    public final Runnable[] next;
}
