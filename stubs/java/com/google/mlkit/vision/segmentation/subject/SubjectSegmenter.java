package com.google.mlkit.vision.segmentation.subject;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** A subject segmenter client. */
public interface SubjectSegmenter {
}
