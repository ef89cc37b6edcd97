package common;

import android.os.Parcel;
import android.os.Parcelable;

/** A request sent to a remote service: a name. */
public final class Tag implements Parcelable {
    public final String name;

    public Tag(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
    }
}
