/*
 * Capacitor plugin "Watch" that passes a JSON string from JS to paired wearables, storing it as a
 * Data Layer item at /context.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Мост к часам: JS шлёт JSON-контекст, мы кладём его в DataItem
 * {@code /context} через Wearable Data Layer.
 */
@CapacitorPlugin(name = "Watch")
public class WatchPlugin extends Plugin {

    private static final String PATH = "/context";

    @PluginMethod
    public void setContext(PluginCall call) {
        String json = call.getString("json", null);
        // A missing json rejects the call and sends nothing.
        if (json == null) {
            call.reject("нет json", null, null, null);
            return;
        }
        // Every call uses the same path, so each one overwrites the previous context item.
        PutDataMapRequest request = PutDataMapRequest.create(PATH);
        request.getDataMap().putString("json", json);
        Wearable.getDataClient(getContext()).putDataItem(request.asPutDataRequest().setUrgent());
        // Resolves without waiting for the put task, so success does not mean the data was
        // delivered.
        call.resolve();
    }
}
