package app.review;

import app.metrics.MetricsEventDto;

/**
 * Turns a review analytics event into the metrics event that is sent.
 */
public final class EventMapper {
    public MetricsEventDto map(ReviewAnalyticsEvent event) {
        return new MetricsEventDto("sdkInfo", event.eventData);
    }
}
