package binder;

import remote.ParcelHelper;

/** The same typed-value writer as {@link ParcelHelper}. */
public final class ParcelCodec extends ParcelHelper {
    private ParcelCodec() {
    }
}
