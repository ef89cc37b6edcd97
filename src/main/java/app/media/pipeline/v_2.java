package app.media.pipeline;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.TintTypedArray;

/**
 * An event record (kind 19: input image); l_3 holds the image info. Also styled attributes read
 * through w: k the typed array, j a colour list, z recycles.
 */
public final class v_2 {
    public Object l_3;
    public Object k;
    private TintTypedArray attrs;

    public v_2(int kind, boolean unused) {
    }

    public static v_2 w(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        v_2 array = new v_2(0, false);
        array.attrs = TintTypedArray.obtainStyledAttributes(context, set, attrs, defStyleAttr, 0);
        array.k = array.attrs.getWrappedTypeArray();
        return array;
    }

    public ColorStateList j(int index) {
        return attrs.getColorStateList(index);
    }

    public void z() {
        attrs.recycle();
    }
}
