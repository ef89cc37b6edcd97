package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's Statistics: f is the time processed so far, in ms. */
public final class Statistics {
    public final long a;
    public final double f;

    public Statistics(long sessionId, double timeMs) {
        this.a = sessionId;
        this.f = timeMs;
    }
}
