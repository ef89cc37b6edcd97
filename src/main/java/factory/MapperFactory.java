package factory;

import app.update.AnalyticsEventMapper;

/**
 * Makes the mappers the update components use.
 */
public final class MapperFactory {
    public AnalyticsEventMapper create() {
        return new AnalyticsEventMapper();
    }
}
