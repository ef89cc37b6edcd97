package location;

import com.google.android.gms.common.internal.a_2;

/** A Play services client whose service is a LocationService. */
public final class LocationClient extends a_2 {
    public LocationClient(LocationService service) {
        this.service = service;
    }
}
