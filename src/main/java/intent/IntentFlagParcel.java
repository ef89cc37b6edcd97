package intent;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelableCreator;

// A pending intent with a flag, written plainly (not as a safe parcel): ParcelableCreator's
// default branch reads the intent, then the flag as an int.
public final class IntentFlagParcel implements Parcelable {
    public static final Parcelable.Creator<IntentFlagParcel> CREATOR = new ParcelableCreator(-1);
    public final PendingIntent intent;
    public final boolean flag;

    public IntentFlagParcel(PendingIntent intent, boolean flag) {
        this.intent = intent;
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(intent, flags);
        parcel.writeInt(flag ? 1 : 0);
    }
}
