package com.arthenica.ffmpegkit;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for ffmpeg-kit's FFmpegKitConfig (com.arthenica:ffmpeg-kit, not served). There is no
 * FFmpeg on this host: every run ends with return code 1, so callers take their own fallback.
 */
public final class FFmpegKitConfig {
    /** The default log redirection strategy sessions are created with. */
    public static final int globalLogRedirectionStrategy = 0;
    /** Runs async session tasks one at a time. */
    public static final ExecutorService asyncExecutorService = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ffmpeg-kit");
        t.setDaemon(true);
        return t;
    });

    private static long lastId;
    private static volatile AbstractSession lastSession;

    private FFmpegKitConfig() {}

    public static synchronized long nextSessionId() {
        return ++lastId;
    }

    /** Records a new session, as ffmpeg-kit's session history does. */
    public static void addSession(AbstractSession session) {
        lastSession = session;
    }

    public static AbstractSession getLastSession() {
        return lastSession;
    }

    /** Runs FFprobe for the session; without FFmpeg its return code is 1 (failure). */
    public static int nativeFFprobeExecute(long sessionId, String[] arguments) {
        return 1;
    }

    /** Runs an FFmpeg session synchronously; it fails (return code 1, or 255 when cancelled). */
    public static void ffmpegExecute(FFmpegSession session) {
        session.state = 2;
        session.startTime = new Date();
        session.returnCode = new ReturnCode(AbstractSession.isCancelled(session.sessionId) ? 255 : 1, 0);
        session.state = 4;
        session.endTime = new Date();
    }

    public static void nativeFFmpegCancel(long sessionId) {
        AbstractSession.cancelled(sessionId);
    }

    /** No log messages are ever in transit. */
    public static int messagesInTransmit(long sessionId) {
        return 0;
    }

    /** The arguments as one command line. */
    public static String argumentsToString(String[] arguments) {
        return String.join(" ", arguments);
    }
}
