package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** An input image wrapping a bitmap, with its width and height. */
public final class InputImage {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
