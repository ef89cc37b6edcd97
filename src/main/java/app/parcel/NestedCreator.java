/*
 * Reads and writes the types whose contents travel as one byte payload, pairing a static write
 * with createFromParcel so both sides agree the payload is field 1. Each such type holds a
 * NestedCreator built from its own constructor and array constructor, and calls write from its
 * writeToParcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * The creator of the types ParcelCreator only reads nested inside others (the extension and
 * response parts): each keeps its fields as one opaque payload, field 1.
 */
public final class NestedCreator<T> implements Parcelable.Creator<T> {
    private final Function<byte[], T> factory;
    private final IntFunction<T[]> arrays;

    public NestedCreator(Function<byte[], T> factory, IntFunction<T[]> arrays) {
        this.factory = factory;
        this.arrays = arrays;
    }

    public static void write(Parcel parcel, byte[] payload) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 1, payload, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[] payload = null;
        // Fields are read until the position reaches end. Skipping every id other than 1 lets an
        // object with extra fields still load. If field 1 appears twice the later value wins, and
        // if it never appears payload stays null and is passed to the factory as null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if (SafeParcelReader.getFieldId(header) == 1) {
                payload = SafeParcelReader.createByteArray(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // ensureAtEnd throws if reading ended anywhere other than the end position the header
        // gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return factory.apply(payload);
    }

    @Override
    public T[] newArray(int size) {
        return arrays.apply(size);
    }
}
