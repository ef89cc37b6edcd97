package com.google.mlkit.vision.segmentation.subject.internal;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The segmentation engine; the module is not on this host, so every run fails. */
public final class SegmentationEngine {
    public final com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions options;

    public SegmentationEngine(com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions options) {
        this.options = options;
    }

    public com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult segment(com.google.mlkit.vision.common.InputImage image) throws com.google.mlkit.common.MlKitException {
        throw new com.google.mlkit.common.MlKitException("subject segmentation module unavailable");
    }
}
