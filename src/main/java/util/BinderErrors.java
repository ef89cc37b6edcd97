package util;

import android.os.Parcel;

/**
 * The error a binder stub throws for a transaction it reads but does not handle.
 */
public final class BinderErrors {
    public static RuntimeException unsupported(Parcel data) {
        return new UnsupportedOperationException("Unsupported transaction, read up to " + data.dataPosition());
    }
}
