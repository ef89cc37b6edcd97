// Stand-in for ffmpeg-kit's async execute task (ffmpeg-kit is not served): the session fails as
// FFmpegKitConfig runs it and its callback is told, so callers take their own fallback.
package com.arthenica.ffmpegkit;

public final class AsyncFFmpegExecuteTask implements Runnable {
    public final FFmpegSession session;

    public AsyncFFmpegExecuteTask(FFmpegSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        FFmpegKitConfig.ffmpegExecute(session);
        if (session.completeCallback != null) session.completeCallback.apply(session);
    }
}
