package com.arthenica.ffmpegkit;

import b5.c_2;

/** Stand-in for ffmpeg-kit's FFmpegKit: an async run fails on a worker thread and calls back. */
public final class FFmpegKit {
    private FFmpegKit() {}

    public static c_2 executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback done,
            StatisticsCallback stats) {
        c_2 session = new c_2(arguments, done, stats, FFmpegKitConfig.i_2);
        new Thread(() -> {
            FFmpegKitConfig.b(session);
            if (done != null) done.apply(session);
        }, "ffmpeg-kit").start();
        return session;
    }
}
