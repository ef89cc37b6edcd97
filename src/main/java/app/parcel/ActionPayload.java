package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ActionPayload: ParcelCreator dispatch tag 9; writeToParcel writes the field ids CREATOR reads.
public final class ActionPayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ActionPayload> CREATOR = new ParcelCreator(9);
    public final String str4;
    public final String str5;
    public final byte[] bArr7;
    public final ActionTarget actionTarget;
    public final ByteBlobs byteBlobs2;
    public final ActionExtras actionExtras;
    public final JsReplyProxy jsReplyProxy;
    public final String str6;

    public ActionPayload(String str4, String str5, byte[] bArr7, ActionTarget actionTarget, ByteBlobs byteBlobs2, ActionExtras actionExtras, JsReplyProxy jsReplyProxy, String str6) {
        this.str4 = str4;
        this.str5 = str5;
        this.bArr7 = bArr7;
        this.actionTarget = actionTarget;
        this.byteBlobs2 = byteBlobs2;
        this.actionExtras = actionExtras;
        this.jsReplyProxy = jsReplyProxy;
        this.str6 = str6;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.str4, false);
        SafeParcelWriter.writeString(parcel, 2, this.str5, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.bArr7, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.actionTarget, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.byteBlobs2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.actionExtras, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.jsReplyProxy, flags, false);
        SafeParcelWriter.writeString(parcel, 8, this.str6, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
