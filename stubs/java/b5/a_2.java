package b5;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for ffmpeg-kit's AbstractSession under its renamed fields: a session id, start and end
 * times, arguments, state (2 running, 3 failed, 4 completed), return code and failure trace.
 */
public abstract class a_2 {
    private static final Set<Long> CANCELLED = ConcurrentHashMap.newKeySet();

    public final long a;
    public Date c;
    public Date d;
    public final String[] e;
    public int h = 1;
    public g_2 i;
    public String j;
    private final StringBuilder logs = new StringBuilder();

    protected a_2(String[] arguments, int logRedirectionStrategy) {
        this.a = FFmpegKitConfig.nextSessionId();
        this.e = arguments;
        FFmpegKitConfig.addSession(this);
    }

    public static void cancelled(long sessionId) {
        CANCELLED.add(sessionId);
    }

    public static boolean isCancelled(long sessionId) {
        return CANCELLED.contains(sessionId);
    }

    /** All log output of the session. */
    public synchronized String b() {
        return logs.toString();
    }
}
