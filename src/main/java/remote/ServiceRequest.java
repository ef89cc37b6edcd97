/*
 * Carries a Bundle of arguments to the billing service as a Parcelable, and the bundle is the only
 * thing it writes.
 */
package remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A request sent to the billing service: its arguments. */
public final class ServiceRequest implements Parcelable {
    public final Bundle args;

    public ServiceRequest(Bundle args) {
        this.args = args;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Whatever reads this parcel must take the bundle back in this same single-field layout.
        parcel.writeBundle(args);
    }
}
