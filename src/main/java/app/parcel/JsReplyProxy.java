package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type JsReplyProxy: ParcelCreator dispatch tag 24; writeToParcel writes the field ids CREATOR reads.
public final class JsReplyProxy extends AbstractSafeParcelable {
    public static final Parcelable.Creator<JsReplyProxy> CREATOR = new ParcelCreator(24);
    public final EntryList entryList2;
    public final FeedMarker feedMarker;
    public final ResultErrorHandler resultErrorHandler;
    public final TimeSegment timeSegment;
    public final String str18;

    public JsReplyProxy(EntryList entryList2, FeedMarker feedMarker, ResultErrorHandler resultErrorHandler, TimeSegment timeSegment, String str18) {
        this.entryList2 = entryList2;
        this.feedMarker = feedMarker;
        this.resultErrorHandler = resultErrorHandler;
        this.timeSegment = timeSegment;
        this.str18 = str18;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.entryList2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.feedMarker, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.resultErrorHandler, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.timeSegment, flags, false);
        SafeParcelWriter.writeString(parcel, 5, this.str18, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
