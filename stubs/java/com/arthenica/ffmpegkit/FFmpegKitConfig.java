// Stand-in for ffmpeg-kit's FFmpegKitConfig (ffmpeg-kit is not served): the executor sessions run
// on and the log redirection setting sessions are built with.
package com.arthenica.ffmpegkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FFmpegKitConfig {
    /** Log redirection strategy handed to new sessions. */
    public static final Object i_2 = "PRINT_LOGS_WHEN_NO_CALLBACKS_DEFINED";
    /** Runs session tasks one at a time. */
    public static final ExecutorService f = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ffmpeg-kit");
        t.setDaemon(true);
        return t;
    });

    private FFmpegKitConfig() {}
}
