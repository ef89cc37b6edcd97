/*
 * Value object wrapping a non-null event-data map. Equality and hashing depend only on that map,
 * and toString always reports the event name sdkInfo.
 */
package app.review;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewAnalyticsEvent {

    public final Map eventData;

    public ReviewAnalyticsEvent(Map eventData) {
        Intrinsics.checkNotNullParameter(eventData, "eventData");
        this.eventData = eventData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReviewAnalyticsEvent)) {
            return false;
        }
        ReviewAnalyticsEvent reviewAnalyticsEvent = (ReviewAnalyticsEvent) obj;
        if (!Intrinsics.areEqual(this.eventData, reviewAnalyticsEvent.eventData)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Adds a fixed constant to the map's hash, so two events with equal maps hash alike,
        // matching equals.
        return this.eventData.hashCode() + 249895160;
    }

    @Override
    public final String toString() {
        return "ReviewAnalyticsEvent(eventName=sdkInfo, eventData=" + this.eventData + ")";
    }
}
