package b5;

import tech.elvedor.mybaby.TranscodeListener;

/** Stand-in for ffmpeg-kit's FFmpegSession: the log listener and the completion callback it was made with. */
public final class c_2 extends a_2 {
    public final TranscodeListener listener;
    public final m8.c_2 callback;

    public c_2(String[] arguments, TranscodeListener listener, m8.c_2 callback, int logRedirectionStrategy) {
        super(arguments, logRedirectionStrategy);
        this.listener = listener;
        this.callback = callback;
    }
}
