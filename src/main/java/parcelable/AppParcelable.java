/*
 * Carries the store listing of one app and writes its seven values into a Parcel in SafeParcel
 * form under ids 1 to 7, in id order. The icon and wear details are nested as their own SafeParcel
 * objects.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// One app of an AppListResponse: deep link, title, icon, developer, price, rating and wear details.
public final class AppParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppParcelable> CREATOR = new ParcelableCreator(21);
    public final String deepLinkUri;
    public final String title;
    public final WebIconParcelable icon;
    public final String developerName;
    public final String formattedPrice;
    /**
     * Boxed so that a missing rating can be null and then left out of the parcel.
     */
    public final Float starRating;
    public final AppWearDetailsParcelable wearDetails;

    public AppParcelable(String deepLinkUri, String title, WebIconParcelable icon, String developerName, String formattedPrice, Float starRating, AppWearDetailsParcelable wearDetails) {
        this.deepLinkUri = deepLinkUri;
        this.title = title;
        this.icon = icon;
        this.developerName = developerName;
        this.formattedPrice = formattedPrice;
        this.starRating = starRating;
        this.wearDetails = wearDetails;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // start marks the header position that finishObjectHeader later patches with the total
        // length, so every field write must stay between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.deepLinkUri, false);
        SafeParcelWriter.writeString(parcel, 2, this.title, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.icon, flags, false);
        SafeParcelWriter.writeString(parcel, 4, this.developerName, false);
        SafeParcelWriter.writeString(parcel, 5, this.formattedPrice, false);
        // With writeNull false, writeFloatObject writes nothing at all when starRating is null.
        SafeParcelWriter.writeFloatObject(parcel, 6, this.starRating, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.wearDetails, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
