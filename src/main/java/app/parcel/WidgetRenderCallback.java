package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

// ParcelCreator kind 19: the attestation conveyance preference, parcelled as its string value.
public enum WidgetRenderCallback implements Parcelable {
    NONE("none"),
    INDIRECT("indirect"),
    DIRECT("direct");

    public static final Parcelable.Creator<WidgetRenderCallback> CREATOR = new ParcelCreator(19);
    private final String value;

    WidgetRenderCallback(String value) {
        this.value = value;
    }

    public static WidgetRenderCallback fromString(String value) throws WidgetRenderException {
        for (WidgetRenderCallback each : values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }
        throw new WidgetRenderException(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value);
    }
}
