package com.google.mlkit.vision.segmentation.subject.internal;

import com.google.mlkit.common.sdkinternal.WorkerExecutor;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The segmenter component: an engine factory and an executor selector. */
public final class SegmenterComponent {
    public final EngineFactory engineFactory = new EngineFactory();
    public final ExecutorSelector executorSelector = new ExecutorSelector();

    public static final class EngineFactory {
        public Object create(SubjectSegmenterOptions options) {
            return new SegmentationEngine(options);
        }
    }

    public static final class ExecutorSelector {
        public final Supplier<Executor> executor = () -> WorkerExecutor.INSTANCE;
    }
}
