package analytics;

import app.update.AppUpdateAnalyticsEvent;
import app.update.MapperClient;

/**
 * Reports an update analytics event through a flow's sink (its mapper and metrics client).
 */
public final class AnalyticsReporter {
    public static Object report(Object sink, AppUpdateAnalyticsEvent event) {
        MapperClient client = (MapperClient) sink;
        return client.metricsClient.send(client.mapper.map(event));
    }
}
