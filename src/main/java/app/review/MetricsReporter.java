/*
 * Holds a non-null EventMapper and MetricsClient; case 0 of WorkflowLambda sends metric DTOs
 * through this metricsClient.
 */
package app.review;

import kotlin.jvm.internal.Intrinsics;

import app.metrics.MetricsClient;

public final class MetricsReporter {

    public final EventMapper mapper;
    public final MetricsClient metricsClient;

    /**
     * Both arguments are checked for null before assignment, so the final fields are never null.
     */
    public MetricsReporter(EventMapper eventMapper, MetricsClient client) {
        Intrinsics.checkNotNullParameter(eventMapper, "mapper");
        Intrinsics.checkNotNullParameter(client, "metricsClient");
        this.mapper = eventMapper;
        this.metricsClient = client;
    }
}
