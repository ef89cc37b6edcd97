package binder;

import remote.ParcelHelper;

/** The same typed-value writer, under the API service client's name. */
public final class ParcelCodec extends ParcelHelper {
    private ParcelCodec() {
    }
}
