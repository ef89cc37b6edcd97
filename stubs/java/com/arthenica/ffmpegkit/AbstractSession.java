package com.arthenica.ffmpegkit;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for ffmpeg-kit's AbstractSession: a session id, start and end times, arguments, state
 * (2 running, 3 failed, 4 completed), return code and failure trace.
 */
public abstract class AbstractSession {
    private static final Set<Long> CANCELLED = ConcurrentHashMap.newKeySet();

    public final long sessionId;
    public Date startTime;
    public Date endTime;
    public final String[] arguments;
    public int state = 1;
    public ReturnCode returnCode;
    public String failStackTrace;
    private final StringBuilder logs = new StringBuilder();

    protected AbstractSession(String[] arguments, int logRedirectionStrategy) {
        this.sessionId = FFmpegKitConfig.nextSessionId();
        this.arguments = arguments;
        FFmpegKitConfig.addSession(this);
    }

    public static void cancelled(long sessionId) {
        CANCELLED.add(sessionId);
    }

    public static boolean isCancelled(long sessionId) {
        return CANCELLED.contains(sessionId);
    }

    /** All log output of the session. */
    public synchronized String getLogsAsString() {
        return logs.toString();
    }
}
