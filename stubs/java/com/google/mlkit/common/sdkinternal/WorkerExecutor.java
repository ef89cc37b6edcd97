package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** ML Kit's shared background executor. */
public enum WorkerExecutor implements Executor {
    INSTANCE;

    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
