package com.google.mlkit.vision.segmentation.subject.internal;

import java.util.concurrent.Executor;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The segmenter client: runs the engine e_2 on the given executor. */
public final class SegmenterClient extends com.google.mlkit.vision.common.internal.MobileVisionBase implements com.google.mlkit.vision.segmentation.subject.SubjectSegmenter {
    public final SegmentationEngine engine;

    public SegmenterClient(SegmentationEngine engine, Executor executor) {
        super(executor);
        this.engine = engine;
    }

    @Override
    public Object detect(com.google.mlkit.vision.common.InputImage image) throws Exception {
        return engine.segment(image);
    }
}
