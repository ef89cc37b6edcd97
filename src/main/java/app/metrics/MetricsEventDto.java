package app.metrics;

import java.util.Map;

/**
 * One metrics event as the store's metrics client sends it: its name and its data.
 */
public final class MetricsEventDto {
    public final String eventName;
    public final Map eventData;

    public MetricsEventDto(String eventName, Map eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }
}
