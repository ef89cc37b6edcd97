package location;

import android.os.IBinder;

/** The remote location service binder. */
public final class LocationService {
    public final IBinder binder;

    public LocationService(IBinder binder) {
        this.binder = binder;
    }
}
