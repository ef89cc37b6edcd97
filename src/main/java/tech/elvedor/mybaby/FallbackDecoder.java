/*
 * Builds an FFmpeg command that cuts the requested range from the input, scales it so neither side
 * exceeds maxSide while keeping the aspect ratio and even dimensions, and re-encodes it to MPEG-4
 * video with AAC audio in an MP4 file; the session runs asynchronously and reports through the two
 * callbacks.
 */
package tech.elvedor.mybaby;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.StatisticsCallback;

import java.io.File;
import java.util.Locale;

/** Decodes a range of a video MediaCodec cannot read into an MPEG-4 file it can, through FFmpeg. */
public final class FallbackDecoder {
    private FallbackDecoder() {}

    public static com.arthenica.ffmpegkit.FFmpegSession decode(File in, File out, long startMs, long durationMs, int maxSide,
            FFmpegSessionCompleteCallback done, StatisticsCallback stats) {
        // Times are formatted with Locale.US so the decimal point is a dot in any locale; for
        // example startMs 1500 gives -ss 1.500.
        String[] args = {"-nostdin", "-v", "error", "-y",
                "-ss", String.format(Locale.US, "%.3f", startMs / 1000.0),
                "-t", String.format(Locale.US, "%.3f", durationMs / 1000.0),
                "-i", in.getAbsolutePath(),
                "-vf", "scale=w='min(iw," + maxSide + ")':h='min(ih," + maxSide
                        + ")':force_original_aspect_ratio=decrease:force_divisible_by=2",
                "-c:v", "mpeg4", "-q:v", "2", "-c:a", "aac", "-f", "mp4", out.getAbsolutePath()};
        return FFmpegKit.executeWithArgumentsAsync(args, done, stats);
    }
}
