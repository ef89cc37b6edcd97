package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's ReturnCode: value is the value, 0 is success. */
public final class ReturnCode {
    public final int value;

    public ReturnCode(int value, int unused) {
        this.value = value;
    }
}
