/*
 * Holds a location request's priority and interval and can write both into a parcel.
 */
package locationdata;

import android.os.Parcel;

/** A location request: priority and interval. */
public final class LocationRequest {
    public final int priority;
    public final long intervalMillis;

    public LocationRequest(int priority, long intervalMillis) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
    }

    /**
     * Writes the priority as an int, then the interval as a long, so a reader must take them in
     * that order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(priority);
        parcel.writeLong(intervalMillis);
    }
}
