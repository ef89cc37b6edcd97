/*
 * Listens for NsdManager resolve results. A resolved service's attributes become a URL and a
 * location name through HomeAssistantPlugin, and are posted on the main handler in a
 * LabeledActionRunnable along with the shared found map and next slot.
 */
package tech.elvedor.mybaby;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.util.Map;

public final class NsdResolveListener implements NsdManager.ResolveListener {

    @Override public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // On failure, whatever Runnable is in next[0] when this runs is posted.
        HomeAssistantPlugin.mainHandler(plugin).post(next[0]);
    }

    @Override public final void onServiceResolved(NsdServiceInfo resolved) {
        // getAttributes gives raw byte values per key, and decoding them is left to pickUrl and
        // locationName.
        Map<String, byte[]> attrs = resolved.getAttributes();
        String url = HomeAssistantPlugin.pickUrl(attrs);
        String name = HomeAssistantPlugin.locationName(attrs);
        HomeAssistantPlugin.mainHandler(plugin).post(new com.getcapacitor.LabeledActionRunnable(url, found, name, resolved, next, 5));
    }

    public NsdResolveListener(HomeAssistantPlugin plugin_, Runnable[] next_, Map found_) {
        this.plugin = plugin_;
        this.next = next_;
        this.found = found_;
    }

    public final HomeAssistantPlugin plugin;
    public final Runnable[] next;
    public final Map found;
}
