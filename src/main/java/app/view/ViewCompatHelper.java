package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/** View helpers: a maps views to their view-property animators (a per-view map that lets the views go), h keeps a view's attribute data. */
public final class ViewCompatHelper {
    public static WeakHashMap viewPropertyAnimatorMap = new WeakHashMap();

    public static void saveAttributeDataForStyleable(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray t, int defStyleAttr, int defStyleRes) {
        ViewCompat.saveAttributeDataForStyleable(view, context, styleable, attrs, t, defStyleAttr, defStyleRes);
    }
}
