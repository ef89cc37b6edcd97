/*
 * Runs the last step of an image load. If the bitmap is still usable, it marks the wrapped
 * ImageAssetLoader as fully loaded by setting progress to 100. Any runtime failure goes to the
 * wrapper's reportFailure rather than escaping run.
 */
package transform;

import android.graphics.Bitmap;

import app.delegates.DelegateWrapper;

import media.FormatInfo;

/** The image task: hands the decoded bitmap on as done, or reports its failure. */
public final class ImageLoadTask implements Runnable {
    private final DelegateWrapper loader;
    private final Bitmap bitmap;
    private final FormatInfo format;
    private final int kind;

    public ImageLoadTask(DelegateWrapper loader, Bitmap bitmap, FormatInfo format, int kind) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.format = format;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // A recycled bitmap has no pixels left to hand on, so it counts as a failure. A
            // delegate that is not an ImageAssetLoader throws ClassCastException, which the same
            // catch also reports.
            if (bitmap.isRecycled()) {
                throw new IllegalStateException("Bitmap recycled before " + format.sampleMimeType + " output");
            }
            ((ImageAssetLoader) loader.delegate).progress = 100;
        } catch (RuntimeException e) {
            loader.reportFailure(e);
        }
    }
}
