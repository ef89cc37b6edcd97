/*
 * Describes a web icon by its URL, width and height. It compares and hashes all three values and
 * encodes them as safe-parcel fields 1 (URL), 2 (width) and 3 (height). ParcelableCreator with tag
 * 10 decodes those fields and passes them back in constructor order (width, URL, height).
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import text.Strings;

import java.util.Objects;

// Parcelable model type: a dimensioned web icon (URL + width + height).
public final class WebIconParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<WebIconParcelable> CREATOR = new ParcelableCreator(10);
    public final int height;
    public final String iconUrl;
    public final int width;

    /**
     * The argument order differs from the field-number order, and ParcelableCreator case 10 relies
     * on this exact order, so swapping width and height here would silently transpose them on
     * decode.
     */
    public WebIconParcelable(int width, String iconUrl, int height) {
        this.iconUrl = iconUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && WebIconParcelable.class == obj.getClass()) {
            WebIconParcelable webIconParcelable = (WebIconParcelable) obj;
            // Objects.equals lets two icons with null URLs compare equal, as long as their sizes
            // match.
            return this.width == webIconParcelable.width && this.height == webIconParcelable.height && Objects.equals(this.iconUrl, webIconParcelable.iconUrl);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The ints are boxed so they can go into Objects.hash, which uses the same three values
        // that equals compares.
        Integer widthValue = this.width;
        Integer heightValue = this.height;
        return Objects.hash(this.iconUrl, widthValue, heightValue);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WebIconParcelable{");
        sb.append(this.width);
        sb.append("x");
        sb.append(this.height);
        sb.append(" - ");
        return Strings.appendAll(sb, this.iconUrl, "}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null URL is left out of the parcel because writeNull is false, and decoding then gives
        // null.
        SafeParcelWriter.writeString(parcel, 1, this.iconUrl, false);
        SafeParcelWriter.writeInt(parcel, 2, this.width);
        SafeParcelWriter.writeInt(parcel, 3, this.height);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
