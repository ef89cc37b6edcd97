package n9;

import android.graphics.Bitmap;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** An input image wrapping a bitmap; b = width, c = height. */
public final class a_2 {
    public final Bitmap a;
    public final int b;
    public final int c;

    public a_2(Bitmap bitmap) {
        this.a = bitmap;
        this.b = bitmap.getWidth();
        this.c = bitmap.getHeight();
    }
}
