package com.google.mlkit.vision.common.internal;

import java.util.concurrent.Callable;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The detection work for one image on a detector (kind 0). */
public final class DetectionCallable implements Callable<Object> {
    private final MobileVisionBase detector;
    private final com.google.mlkit.vision.common.InputImage image;

    public DetectionCallable(int kind, MobileVisionBase detector, com.google.mlkit.vision.common.InputImage image) {
        this.detector = detector;
        this.image = image;
    }

    @Override
    public Object call() throws Exception {
        return detector.detect(image);
    }
}
