package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type ConnectionConfiguration: VariantParcelCreator dispatch tag 0; writeToParcel writes the field ids CREATOR reads.
public final class ConnectionConfiguration extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionConfiguration> CREATOR = new VariantParcelCreator(0);
    public final String configString2;
    public final String configString3;
    public final int configInt4;
    public final int configInt5;
    public final boolean configFlag6;
    public final boolean configFlag7;
    public final String configString8;
    public final boolean configFlag9;
    public final String configString10;
    public final String configString11;
    public final int configInt12;
    public final ArrayList configStrings13;
    public final boolean configFlag14;
    public final boolean configFlag15;
    public final JsReplyProxy jsReplyProxy;
    public final boolean configFlag17;
    public final ResultList resultList;
    public final int configInt19;

    public ConnectionConfiguration(String configString2, String configString3, int configInt4, int configInt5, boolean configFlag6, boolean configFlag7, String configString8, boolean configFlag9, String configString10, String configString11, int configInt12, ArrayList configStrings13, boolean configFlag14, boolean configFlag15, JsReplyProxy jsReplyProxy, boolean configFlag17, ResultList resultList, int configInt19) {
        this.configString2 = configString2;
        this.configString3 = configString3;
        this.configInt4 = configInt4;
        this.configInt5 = configInt5;
        this.configFlag6 = configFlag6;
        this.configFlag7 = configFlag7;
        this.configString8 = configString8;
        this.configFlag9 = configFlag9;
        this.configString10 = configString10;
        this.configString11 = configString11;
        this.configInt12 = configInt12;
        this.configStrings13 = configStrings13;
        this.configFlag14 = configFlag14;
        this.configFlag15 = configFlag15;
        this.jsReplyProxy = jsReplyProxy;
        this.configFlag17 = configFlag17;
        this.resultList = resultList;
        this.configInt19 = configInt19;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.configString2, false);
        SafeParcelWriter.writeString(parcel, 3, this.configString3, false);
        SafeParcelWriter.writeInt(parcel, 4, this.configInt4);
        SafeParcelWriter.writeInt(parcel, 5, this.configInt5);
        SafeParcelWriter.writeBoolean(parcel, 6, this.configFlag6);
        SafeParcelWriter.writeBoolean(parcel, 7, this.configFlag7);
        SafeParcelWriter.writeString(parcel, 8, this.configString8, false);
        SafeParcelWriter.writeBoolean(parcel, 9, this.configFlag9);
        SafeParcelWriter.writeString(parcel, 10, this.configString10, false);
        SafeParcelWriter.writeString(parcel, 11, this.configString11, false);
        SafeParcelWriter.writeInt(parcel, 12, this.configInt12);
        SafeParcelWriter.writeStringList(parcel, 13, this.configStrings13, false);
        SafeParcelWriter.writeBoolean(parcel, 14, this.configFlag14);
        SafeParcelWriter.writeBoolean(parcel, 15, this.configFlag15);
        SafeParcelWriter.writeParcelable(parcel, 16, this.jsReplyProxy, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 17, this.configFlag17);
        SafeParcelWriter.writeParcelable(parcel, 18, this.resultList, flags, false);
        SafeParcelWriter.writeInt(parcel, 19, this.configInt19);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
