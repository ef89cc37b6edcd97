package app.metrics;

import java.util.ArrayDeque;

/**
 * Sends the metrics events waiting for the job through the metrics client, oldest first; an event
 * whose send fails stays for the next run.
 */
public final class SendMetricsEventsUseCase {
    private final MetricsClient client;
    public final ArrayDeque<MetricsEventDto> pending = new ArrayDeque<>();

    public SendMetricsEventsUseCase(MetricsClient client) {
        this.client = client;
    }

    public synchronized int sendPending() {
        int sent = 0;
        while (!pending.isEmpty()) {
            if (client.send(pending.peekFirst()) instanceof kotlin.Result.Failure) {
                break;
            }
            pending.pollFirst();
            sent++;
        }
        return sent;
    }
}
