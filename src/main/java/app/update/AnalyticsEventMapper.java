package app.update;

import app.metrics.MetricsEventDto;

import common.AnalyticsEvent;

/**
 * Turns an update analytics event into the metrics event that is sent.
 */
public final class AnalyticsEventMapper {
    public MetricsEventDto map(AnalyticsEvent event) {
        return new MetricsEventDto(event.getEventName(), event.getEventData());
    }
}
