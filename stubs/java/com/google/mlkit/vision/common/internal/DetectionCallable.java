package com.google.mlkit.vision.common.internal;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.Callable;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The detection work for one image on a detector. */
public final class DetectionCallable implements Callable<Object> {
    private final MobileVisionBase detector;
    private final InputImage image;

    public DetectionCallable(int kind, MobileVisionBase detector, InputImage image) {
        this.detector = detector;
        this.image = image;
    }

    @Override
    public Object call() throws Exception {
        return detector.detect(image);
    }
}
