package mlkit.logging;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.TintTypedArray;

/**
 * An event record (kind 19: input image); l_3 holds the image info. Also styled attributes read
 * through w: k the typed array, j a colour list, z recycles.
 */
public final class EventRecord {
    public Object inputImageInfo;
    public Object wrappedArray;
    private TintTypedArray attrs;

    public EventRecord(int kind, boolean unused) {
    }

    public static EventRecord obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        EventRecord array = new EventRecord(0, false);
        array.attrs = TintTypedArray.obtainStyledAttributes(context, set, attrs, defStyleAttr, 0);
        array.wrappedArray = array.attrs.getWrappedTypeArray();
        return array;
    }

    public ColorStateList getColorStateList(int index) {
        return attrs.getColorStateList(index);
    }

    public void recycle() {
        attrs.recycle();
    }
}
