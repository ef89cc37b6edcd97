package com.google.mlkit.vision.segmentation.subject.internal;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenter;

import java.util.concurrent.Executor;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The segmenter client: runs the segmentation engine on the given executor. */
public final class SegmenterClient extends MobileVisionBase implements SubjectSegmenter {
    public final SegmentationEngine engine;

    public SegmenterClient(SegmentationEngine engine, Executor executor) {
        super(executor);
        this.engine = engine;
    }

    @Override
    public Object detect(InputImage image) throws Exception {
        return engine.segment(image);
    }
}
