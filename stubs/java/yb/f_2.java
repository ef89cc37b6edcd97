package yb;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the RuStore SDK's update flow analytics (not served): events are logged. */
public final class f_2 extends app.update.UpdateFlow {
    public f_2(Context context) {
        // its events go to the store's metrics client, not available here
        super(new app.update.MapperClient(new app.update.UpdateResponseMapper(), (app.metrics.MetricsClient)
                monitoring.MonitoringComponent.instanceProvider.get(context).metricsClient.getValue()), null, null, context);
    }

    /** The event data for an update type. */
    public Map<String, Object> a(int updateType) {
        Map<String, Object> data = new HashMap<>();
        data.put("packageName", context.getPackageName());
        data.put("updateType", updateType);
        return data;
    }

    /** Records an install error. */
    public void b(int updateType, String message) {
        Log.w("RuStore", "updateStart.error " + a(updateType) + ": " + message);
    }
}
