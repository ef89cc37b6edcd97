package common;

import java.util.Map;

/**
 * An analytics event the store SDK reports: its name and its data.
 */
public abstract class AnalyticsEvent {
    public abstract String getEventName();

    public abstract Map getEventData();
}
