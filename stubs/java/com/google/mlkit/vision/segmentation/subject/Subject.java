package com.google.mlkit.vision.segmentation.subject;

import java.nio.FloatBuffer;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** One segmented subject: its confidence mask (width x height floats) and its offset in the image. */
public final class Subject {
    public final FloatBuffer confidenceMask;
    public final int width;
    public final int height;
    public final int startX;
    public final int startY;

    public Subject(FloatBuffer confidenceMask, int width, int height, int startX, int startY) {
        this.confidenceMask = confidenceMask;
        this.width = width;
        this.height = height;
        this.startX = startX;
        this.startY = startY;
    }
}
