// Stand-in for ffmpeg-kit's async execute task (ffmpeg-kit is not served): the session fails as
// FFmpegKitConfig runs it and its callback is told, so callers take their own fallback.
package g8;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public final class q_2 implements Runnable {
    public final b5.c_2 session;

    public q_2(b5.c_2 session) {
        this.session = session;
    }

    @Override
    public void run() {
        FFmpegKitConfig.b(session);
        if (session.callback != null) session.callback.a(session);
    }
}
