// Stand-in for ffmpeg-kit's FFmpegSession (ffmpeg-kit is not served): holds the arguments and,
// once run, the failure result (no ffmpeg binary on this host).
package b5;

import tech.elvedor.mybaby.TranscodeListener;

public final class c_2 {
    public final String[] arguments;
    public final TranscodeListener listener;
    public final m8.c_2 callback;
    public final Object logStrategy;
    /** Exit code once the session ran; null before. */
    public volatile Integer returnCode;
    public volatile String output = "";

    public c_2(String[] arguments, TranscodeListener listener, m8.c_2 callback, Object logStrategy) {
        this.arguments = arguments;
        this.listener = listener;
        this.callback = callback;
        this.logStrategy = logStrategy;
    }
}
