package storeupdate;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.metrics.MetricsClient;
import app.update.AnalyticsEventMapper;
import app.update.MapperClient;
import app.update.UpdateFlow;

import monitoring.MonitoringComponent;

/** Stand-in for the RuStore SDK's update flow analytics (not served): events are logged. */
public final class LoggingUpdateFlow extends UpdateFlow {
    public LoggingUpdateFlow(Context context) {
        // its events go to the store's metrics client, not available here
        super(new MapperClient(new AnalyticsEventMapper(), (MetricsClient)
                MonitoringComponent.instanceProvider.get(context).metricsClient.getValue()), null, null, context);
    }

    /** The event data for an update type. */
    public Map<String, Object> eventData(int updateType) {
        Map<String, Object> data = new HashMap<>();
        data.put("packageName", context.getPackageName());
        data.put("updateType", updateType);
        return data;
    }

    /** Records an install error. */
    public void logInstallError(int updateType, String message) {
        Log.w("RuStore", "updateStart.error " + eventData(updateType) + ": " + message);
    }
}
