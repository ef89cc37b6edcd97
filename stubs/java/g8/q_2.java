// Stand-in for ffmpeg-kit's async execute task (ffmpeg-kit is not served): the session fails with
// exit code 1 and its callback is told, so callers take their own fallback.
package g8;

public final class q_2 implements Runnable {
    public final b5.c_2 session;

    public q_2(b5.c_2 session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.output = "ffmpeg is not available on this host";
        session.returnCode = 1;
        if (session.listener != null) session.listener.a(session.output);
        if (session.callback != null) session.callback.a(session);
    }
}
