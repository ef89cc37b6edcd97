/*
 * Holds one credential descriptor, made of a type string, id bytes and a transport list, and
 * writes it as a safe-parcel object with ids 2 to 4.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// A WebAuthn credential descriptor: type, id and transports.
public final class PublicKeyCredentialDescriptor extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredentialDescriptor> CREATOR = new ParcelCreator(10);
    public final String type;
    public final byte[] id;
    /**
     * A raw ArrayList written with writeTypedList, so every element must be Parcelable.
     */
    public final ArrayList transports;

    public PublicKeyCredentialDescriptor(String type, byte[] id, ArrayList transports) {
        this.type = type;
        this.id = id;
        this.transports = transports;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 is unused, and each null field is omitted because writeNull is false.
        SafeParcelWriter.writeString(parcel, 2, this.type, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.id, false);
        SafeParcelWriter.writeTypedList(parcel, 4, this.transports, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
