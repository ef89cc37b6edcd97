package location;

import apiclient.PlayServicesClient;

/** A Play services client whose service is a LocationService. */
public final class LocationClient extends PlayServicesClient {
    public LocationClient(LocationService service) {
        this.service = service;
    }
}
