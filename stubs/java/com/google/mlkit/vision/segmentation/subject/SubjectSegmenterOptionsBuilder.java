package com.google.mlkit.vision.segmentation.subject;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** Segmenter options builder: multiple subjects, and confidence masks for each. */
public final class SubjectSegmenterOptionsBuilder {
    public boolean multipleSubjects;
    public boolean subjectConfidenceMasks;
}
