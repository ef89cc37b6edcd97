package app.update;

import app.metrics.MetricsClient;

/**
 * Pairs the event mapper with the metrics client. Both are required at construction.
 */
public final class MapperClient
{
    public final AnalyticsEventMapper mapper;
    public final MetricsClient metricsClient;
    
    public MapperClient(final AnalyticsEventMapper mapper, final MetricsClient metricsClient) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mapper, "mapper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(metricsClient, "metricsClient");
        this.mapper = mapper;
        this.metricsClient = metricsClient;
    }
}
