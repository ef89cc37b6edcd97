package tech.elvedor.mybaby;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's media framework as MediaMetadataRetriever reads it (Robolectric's knows only
 * metadata registered for a path): reads the file's MP4/MOV header, the movie's duration (mvhd) and the
 * first video track's size and rotation (tkhd), bitrate from file size over duration, and gives plain black
 * frames of the upright size at times within the duration. A file that is not a movie throws as the real
 * retriever does.
 */
@Implements(MediaMetadataRetriever.class)
public class HeaderShadowMediaMetadataRetriever {
    private long durationMs, bitrate;
    private int width, height, rotation;
    /** The track being read: its tkhd size and rotation, and whether its handler is video. */
    private int trackWidth, trackHeight, trackRotation;
    private boolean trackVideo;

    @Implementation
    protected void setDataSource(String path) {
        File file = new File(path);
        if (!file.isFile()) throw new IllegalArgumentException(path + " does not exist");
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            boxes(f, 0, f.length());
        } catch (IOException e) {
            durationMs = 0;
        }
        if (durationMs <= 0) throw new RuntimeException("setDataSource failed: status = 0x80000000");
        bitrate = file.length() * 8 * 1000 / durationMs;
    }

    /** Reads the boxes in [at, end), going into the movie, its tracks and their media. */
    private void boxes(RandomAccessFile f, long at, long end) throws IOException {
        while (at + 8 <= end) {
            f.seek(at);
            long size = f.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            f.readFully(name);
            String type = new String(name, StandardCharsets.ISO_8859_1);
            long body = at + 8;
            if (size == 1) {
                size = f.readLong();
                body += 8;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < body - at || at + size > end) return; // not a box: no movie here
            if (type.equals("moov") || type.equals("mdia")) {
                boxes(f, body, at + size);
            } else if (type.equals("trak")) {
                trackVideo = false;
                boxes(f, body, at + size);
                if (trackVideo && width == 0) {
                    width = trackWidth;
                    height = trackHeight;
                    rotation = trackRotation;
                }
            } else if (type.equals("mvhd")) {
                boolean v1 = f.readByte() == 1;
                f.seek(body + (v1 ? 20 : 12));
                long timescale = f.readInt() & 0xffffffffL;
                long duration = v1 ? f.readLong() : f.readInt() & 0xffffffffL;
                if (timescale > 0) durationMs = duration * 1000 / timescale;
            } else if (type.equals("tkhd")) {
                boolean v1 = f.readByte() == 1;
                f.seek(body + (v1 ? 52 : 40));
                int[] m = new int[9];
                for (int i = 0; i < 9; i++) m[i] = f.readInt();
                trackWidth = f.readInt() >>> 16;
                trackHeight = f.readInt() >>> 16;
                // the matrix turns the picture: its first row is (cos, sin)
                trackRotation = (int) Math.round(Math.toDegrees(Math.atan2(m[1], m[0])) + 360) % 360;
            } else if (type.equals("hdlr")) {
                f.seek(body + 8);
                f.readFully(name);
                trackVideo = new String(name, StandardCharsets.ISO_8859_1).equals("vide");
            }
            at += size;
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION: return String.valueOf(durationMs);
            case MediaMetadataRetriever.METADATA_KEY_BITRATE: return String.valueOf(bitrate);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return width > 0 ? String.valueOf(width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return width > 0 ? String.valueOf(height) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: return width > 0 ? String.valueOf(rotation) : null;
            default: return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return getScaledFrameAtTime(timeUs, option, Math.max(width, height), Math.max(width, height));
    }

    /** A plain frame, upright, scaled to fit dstWidth x dstHeight; none past the end or without video. */
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        if (width == 0 || timeUs > durationMs * 1000) return null;
        boolean turned = rotation % 180 != 0;
        int w = turned ? height : width, h = turned ? width : height;
        double scale = Math.min(1.0 * dstWidth / w, 1.0 * dstHeight / h);
        Bitmap frame = Bitmap.createBitmap(Math.max(1, (int) Math.round(w * scale)), Math.max(1, (int) Math.round(h * scale)),
            Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }
}
