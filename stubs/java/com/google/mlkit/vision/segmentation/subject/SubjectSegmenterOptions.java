package com.google.mlkit.vision.segmentation.subject;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** Segmenter options, built from SubjectSegmenterOptionsBuilder. */
public final class SubjectSegmenterOptions {
    public final boolean multipleSubjects;
    public final boolean subjectConfidenceMasks;

    public SubjectSegmenterOptions(SubjectSegmenterOptionsBuilder builder) {
        this.multipleSubjects = builder.multipleSubjects;
        this.subjectConfidenceMasks = builder.subjectConfidenceMasks;
    }

    /** The options as the event log records them. */
    public Object toLogString() {
        return "multipleSubjects=" + multipleSubjects + ",confidenceMasks=" + subjectConfidenceMasks;
    }
}
