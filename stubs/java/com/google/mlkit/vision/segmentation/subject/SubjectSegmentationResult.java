package com.google.mlkit.vision.segmentation.subject;

import java.util.List;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** A segmentation result: the subjects found. */
public final class SubjectSegmentationResult {
    public final List<Subject> subjects;

    public SubjectSegmentationResult(List<Subject> subjects) {
        this.subjects = subjects;
    }
}
