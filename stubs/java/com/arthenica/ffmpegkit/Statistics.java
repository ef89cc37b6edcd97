package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's Statistics: time is the time processed so far, in ms. */
public final class Statistics {
    public final long sessionId;
    public final double time;

    public Statistics(long sessionId, double timeMs) {
        this.sessionId = sessionId;
        this.time = timeMs;
    }
}
