package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFmpegKit: an async run fails on a worker thread and calls back. */
public final class FFmpegKit {
    private FFmpegKit() {}

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback done,
            StatisticsCallback stats) {
        FFmpegSession session = new FFmpegSession(arguments, null, done, FFmpegKitConfig.globalLogRedirectionStrategy);
        new Thread(() -> {
            FFmpegKitConfig.ffmpegExecute(session);
            if (done != null) done.apply(session);
        }, "ffmpeg-kit").start();
        return session;
    }
}
