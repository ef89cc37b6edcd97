package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type JsReplyProxy: VariantParcelCreator dispatch tag 2; writeToParcel writes the field ids CREATOR reads.
public final class JsReplyProxy extends AbstractSafeParcelable {
    public static final Parcelable.Creator<JsReplyProxy> CREATOR = new VariantParcelCreator(2);
    public final ArrayList proxyHandlers;
    public final ArrayList proxyStrings2;
    public final ArrayList proxyStrings3;

    public JsReplyProxy(ArrayList proxyHandlers, ArrayList proxyStrings2, ArrayList proxyStrings3) {
        this.proxyHandlers = proxyHandlers;
        this.proxyStrings2 = proxyStrings2;
        this.proxyStrings3 = proxyStrings3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, this.proxyHandlers, false);
        SafeParcelWriter.writeStringList(parcel, 2, this.proxyStrings2, false);
        SafeParcelWriter.writeStringList(parcel, 3, this.proxyStrings3, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
