/*
 * Holds one analytics event, a name plus a data map, and exposes both through the AnalyticsEvent
 * getters. Equality, hashing and the string form all use both fields, so two events with the same
 * name and equal maps count as the same event in sets or as map keys.
 */
package app.update;

import common.AnalyticsEvent;

import java.util.Map;

public final class AppUpdateAnalyticsEvent extends AnalyticsEvent {
   public final String eventName;
   public final Map eventData;
   
   public AppUpdateAnalyticsEvent(final String eventName, final Map eventData) {
      // Only eventData goes through the Kotlin null check; eventName is stored as given.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(eventData, "eventData");
      this.eventName = eventName;
      this.eventData = eventData;
   }
   
   @Override
   public final Map getEventData() {
      return this.eventData;
   }
   
   @Override
   public final String getEventName() {
      return this.eventName;
   }
   
   @Override
   public final boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof AppUpdateAnalyticsEvent)) {
         return false;
      }
      final AppUpdateAnalyticsEvent appUpdateAnalyticsEvent = (AppUpdateAnalyticsEvent)o;
      // Intrinsics.areEqual tolerates nulls and otherwise calls equals, so the maps are compared
      // by their own equals, which for standard maps means by content.
      return kotlin.jvm.internal.Intrinsics.areEqual(this.eventName, appUpdateAnalyticsEvent.eventName) && kotlin.jvm.internal.Intrinsics.areEqual(this.eventData, appUpdateAnalyticsEvent.eventData);
   }
   
   @Override
   public final int hashCode() {
      // This follows the usual name*31 + data scheme. For example, a name hash of 2 and a data
      // hash of 5 give 67. Equal events therefore get equal hashes.
      return this.eventData.hashCode() + this.eventName.hashCode() * 31;
   }
   
   @Override
   public final String toString() {
      // For a standard map this gives, for example, AppUpdateAnalyticsEvent(eventName=x,
      // eventData={k=v}).
      final StringBuilder sb = new StringBuilder("AppUpdateAnalyticsEvent(eventName=");
      sb.append(this.eventName);
      sb.append(", eventData=");
      sb.append(this.eventData);
      sb.append(')');
      return sb.toString();
   }
}
