package b5;

import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.StatisticsCallback;

/** Stand-in for ffmpeg-kit's FFmpegSession. */
public final class c_2 extends a_2 {
    public final FFmpegSessionCompleteCallback complete;
    public final StatisticsCallback statistics;

    public c_2(String[] arguments, FFmpegSessionCompleteCallback complete, StatisticsCallback statistics,
            int logRedirectionStrategy) {
        super(arguments, logRedirectionStrategy);
        this.complete = complete;
        this.statistics = statistics;
    }
}
