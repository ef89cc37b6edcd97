package app.metrics;

/**
 * Sends metrics events to the store's metrics backend; the answer is the send's result.
 */
public interface MetricsClient {
    Object send(MetricsEventDto event);
}
