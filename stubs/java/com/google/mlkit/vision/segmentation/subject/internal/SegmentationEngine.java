package com.google.mlkit.vision.segmentation.subject.internal;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The segmentation engine; the module is not on this host, so every run fails. */
public final class SegmentationEngine {
    public final SubjectSegmenterOptions options;

    public SegmentationEngine(SubjectSegmenterOptions options) {
        this.options = options;
    }

    public SubjectSegmentationResult segment(InputImage image) throws MlKitException {
        throw new MlKitException("subject segmentation module unavailable");
    }
}
