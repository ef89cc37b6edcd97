package gc;

import app.metrics.MetricsClient;
import app.metrics.MetricsEventDto;

import java.util.ArrayDeque;

/**
 * Sends the metrics events waiting for the job through the metrics client, oldest first; an event
 * whose send fails stays for the next run.
 */
public final class x_2 {
    private final MetricsClient client;
    public final ArrayDeque<MetricsEventDto> pending = new ArrayDeque<>();

    public x_2(MetricsClient client) {
        this.client = client;
    }

    public synchronized int a() {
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
