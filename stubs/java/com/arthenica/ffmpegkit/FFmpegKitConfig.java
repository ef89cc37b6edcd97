package com.arthenica.ffmpegkit;

import b5.a_2;
import b5.c_2;
import b5.g_2;

import java.util.Date;

/**
 * Stand-in for ffmpeg-kit's FFmpegKitConfig (com.arthenica:ffmpeg-kit, not served). There is no
 * FFmpeg on this host: every run ends with return code 1, so callers take their own fallback.
 */
public final class FFmpegKitConfig {
    /** The default log redirection strategy sessions are created with. */
    public static final int i_2 = 0;

    private static long lastId;
    private static volatile a_2 lastSession;

    private FFmpegKitConfig() {}

    public static synchronized long nextSessionId() {
        return ++lastId;
    }

    /** Records a new session, as ffmpeg-kit's session history does. */
    public static void addSession(a_2 session) {
        lastSession = session;
    }

    public static a_2 getLastSession() {
        return lastSession;
    }

    /** Runs FFprobe for the session; without FFmpeg its return code is 1 (failure). */
    public static int nativeFFprobeExecute(long sessionId, String[] arguments) {
        return 1;
    }

    /** Runs an FFmpeg session synchronously; it fails (return code 1, or 255 when cancelled). */
    public static void b(c_2 session) {
        session.h = 2;
        session.c = new Date();
        session.i = new g_2(a_2.isCancelled(session.a) ? 255 : 1, 0);
        session.h = 4;
        session.d = new Date();
    }

    public static void nativeFFmpegCancel(long sessionId) {
        a_2.cancelled(sessionId);
    }

    /** No log messages are ever in transit. */
    public static int messagesInTransmit(long sessionId) {
        return 0;
    }

    /** The arguments as one command line. */
    public static String a(String[] arguments) {
        return String.join(" ", arguments);
    }
}
