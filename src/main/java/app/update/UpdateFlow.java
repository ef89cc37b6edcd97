/*
 * Builds and sends the update flow's analytics events. createEventData starts each event's data
 * with the app's package name and the update type's name from typeNames. sendInstallError adds the
 * error code to that data and reports it to eventSink as an "updateStart.error" event.
 */
package app.update;

import android.content.Context;

import java.util.LinkedHashMap;

import analytics.AnalyticsReporter;

import helpers.UpdateTypeNames;

/**
 * The update flow's analytics: events go to eventSink (the mapper and metrics client) with the
 * app's package and the update type.
 */
public class UpdateFlow {
    public final MapperClient eventSink;
    public final UpdateDependencies dependencies;
    public final ProviderClient providerClient;
    public final Context context;
    private final UpdateTypeNames typeNames = new UpdateTypeNames();

    public UpdateFlow(MapperClient eventSink, UpdateDependencies dependencies, ProviderClient providerClient, Context context) {
        this.eventSink = eventSink;
        this.dependencies = dependencies;
        this.providerClient = providerClient;
        this.context = context;
    }

    public LinkedHashMap createEventData(int appUpdateType) {
        // Insertion order is kept, so packageName and updateType come first and keys that callers
        // add later, such as errorCode, follow them.
        LinkedHashMap data = new LinkedHashMap();
        data.put("packageName", context.getPackageName());
        data.put("updateType", typeNames.typeName(appUpdateType));
        return data;
    }

    public void sendInstallError(int appUpdateType, String errorCode) {
        LinkedHashMap data = createEventData(appUpdateType);
        data.put("errorCode", errorCode);
        AnalyticsReporter.report(eventSink, new AppUpdateAnalyticsEvent("updateStart.error", data));
    }
}
