package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's StatisticsCallback. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
