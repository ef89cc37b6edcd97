/*
 * Tests the Video plugin's pick, compress, poster and frames calls against fake media files. Two
 * builders make the inputs. clip writes a 16-byte ftyp stub and registers what the metadata
 * retriever should report for that path, while box assembles real MP4 boxes for the test run with
 * HeaderShadowMediaMetadataRetriever. Calls whose reply comes later, such as a picker result or a
 * cancelled compress, use host.send followed by host.await. No codecs exist on this host, so
 * compress is checked through error codes and through the arguments of the last FFmpeg session.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class VideoPluginTest {

    /** A small clip: an MP4 header, with what the media framework reads from it registered for its path. */
    private static File clip(long durationMs, int w, int h, int bitrate) throws Exception {
        // The file name includes the width, so clips of different widths in one test don't
        // overwrite each other; two clips of the same width would share a file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + w + ".mp4");
        // Only an ftyp box is written; duration, size, rotation and bitrate come from the metadata
        // registered below for the absolute path.
        Files.write(f.toPath(), new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        String p = f.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(w));
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(h));
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_BITRATE, String.valueOf(bitrate));
        return f;
    }

    /** An MP4 box: size, type, then its body. */
    private static byte[] box(String type, byte[]... body) {
        // The size starts at 8 for the 4-byte size field plus the 4-byte type, and each body part
        // adds its length; box("mdat") with no body is exactly 8 bytes.
        int size = 8;
        for (byte[] b : body) size += b.length;
        // putInt writes the size big-endian, ByteBuffer's default order, which MP4 box headers
        // use; a type longer than four characters would overflow the buffer.
        ByteBuffer out = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] b : body) out.put(b);
        return out.array();
    }

    @Test
    @Config(shadows = HeaderShadowMediaMetadataRetriever.class)
    public void theMediaFrameworkReadsAPickedMp4sHeader() throws Exception {
        // header only: 9 s at timescale 600, one 1920x1080 video track (identity matrix), an empty mdat
        byte[] mvhd = ByteBuffer.allocate(100).putInt(12, 600).putInt(16, 5400).array();
        // tkhd body: the matrix diagonal is 0x10000 (1.0 in 16.16) at 40 and 56 and 0x40000000
        // (1.0 in 2.30) at 72, which gives the identity matrix; width and height at 76 and 80 are
        // 16.16 fixed point, so 1920 << 16 reads back as 1920.
        byte[] tkhd = ByteBuffer.allocate(84).putInt(40, 0x10000).putInt(56, 0x10000).putInt(72, 0x40000000)
            .putInt(76, 1920 << 16).putInt(80, 1080 << 16).array();
        // The handler type at body offset 8, after the version, flags and pre_defined fields, is
        // set to vide, which marks the track as video.
        byte[] hdlr = ByteBuffer.allocate(25).put(8, "vide".getBytes(StandardCharsets.US_ASCII)).array();
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "header.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The nesting moov, trak, mdia, hdlr follows the path a reader walks to find the video
            // track and its size; the empty mdat follows moov.
            out.write(box("moov", box("mvhd", mvhd), box("trak", box("tkhd", tkhd), box("mdia", box("hdlr", hdlr)))));
            out.write(box("mdat"));
        }
        AppHost host = AppHost.start();
        // The pick entry names the file that the picker hands back on the following pick call.
        host.device(new JSONObject().put("pick", new JSONArray().put(f.getAbsolutePath())));
        JSONObject video = host.call("Video", "pick", null).getJSONObject("data").getJSONArray("videos").getJSONObject(0);
        assertEquals(9.0, video.getDouble("duration"), 0);
        assertEquals(1920, video.getInt("width"));
        assertEquals(1080, video.getInt("height"));
        // pick returns the path of its own copy, and the poster and frames calls below work on
        // that copy, not on the source.
        String copy = video.getString("path");

        JSONObject poster = host.call("Video", "poster", new JSONObject().put("path", copy)).getJSONObject("data");
        assertEquals(1920, poster.getInt("width"));
        byte[] jpeg = Files.readAllBytes(new File(poster.getString("path")).toPath());
        // FF D8 is the JPEG start-of-image marker, which shows that poster wrote a JPEG.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        JSONArray frames = host.call("Video", "frames", new JSONObject().put("path", copy).put("count", 3)).getJSONObject("data").getJSONArray("frames");
        assertEquals(3, frames.length());
    }

    @Test
    public void compressFallsBackWithTheClippedRangeAndCancelEndsAJob() throws Exception {
        // A 90 s clip at 1920x1080; the ranges below are clamped against this duration.
        File f = clip(90_000, 1920, 1080, 1_200_000);
        AppHost host = AppHost.start();
        host.clockRuns = true;
        // no codecs on this host: the export fails twice (HDR modes 2 and 3), then the FFmpeg fallback fails too
        JSONObject done = host.call("Video", "compress", new JSONObject().put("path", f.getAbsolutePath()).put("jobId", "j1").put("start", 10));
        assertEquals("VIDEO_FALLBACK_DECODE_FAILED", done.getJSONObject("error").getString("code"));
        // The error data carries the fallback process's exit code, here 1.
        assertEquals(1, done.getJSONObject("error").getJSONObject("data").getInt("exit"));
        // the fallback decodes the clipped range: from 10 s, at most 60 s, scaled to 1280 at most
        String args = String.join(" ", com.arthenica.ffmpegkit.FFmpegKitConfig.getLastSession().arguments);
        // 90 - 10 = 80 s remain after the start, capped at 60 s, so the arguments read -ss 10.000
        // -t 60.000.
        assertTrue(args, args.contains("-ss 10.000 -t 60.000 -i " + f.getAbsolutePath()));
        // min(iw,1280) caps the width at 1280: this 1920-wide source shrinks, while a narrower one
        // keeps its width.
        assertTrue(args, args.contains("min(iw,1280)"));

        // The end of 200 lies past the 90 s duration and is clamped to 90, so the length is 90 -
        // 85 = 5 s.
        host.call("Video", "compress", new JSONObject().put("path", f.getAbsolutePath()).put("start", 85).put("end", 200));
        args = String.join(" ", com.arthenica.ffmpegkit.FFmpegKitConfig.getLastSession().arguments);
        assertTrue(args, args.contains("-ss 85.000 -t 5.000"));
        // a small source is never scaled up
        File small = clip(5_000, 640, 360, 400_000);
        // maxSide 1280 is larger than the 640-pixel source, so the cap becomes min(iw,640) and the
        // whole 5 s clip is kept.
        host.call("Video", "compress", new JSONObject().put("path", small.getAbsolutePath()).put("maxSide", 1280));
        args = String.join(" ", com.arthenica.ffmpegkit.FFmpegKitConfig.getLastSession().arguments);
        assertTrue(args, args.contains("-ss 0.000 -t 5.000") && args.contains("min(iw,640)"));
        // A start of 95 lies past the 90 s duration and leaves no range, so the call fails with
        // VIDEO_EMPTY_RANGE before any decoding.
        JSONObject empty = host.call("Video", "compress", new JSONObject().put("path", f.getAbsolutePath()).put("start", 95));
        assertEquals("VIDEO_EMPTY_RANGE", empty.getJSONObject("error").getString("code"));
        JSONObject missing = host.call("Video", "compress", new JSONObject().put("path", "/nope.mp4"));
        assertEquals("VIDEO_NO_FILE", missing.getJSONObject("error").getString("code"));

        // send returns the callback id without waiting; the job is then cancelled by its jobId,
        // and await shows it ended with the cancelled code.
        String job = host.send("Video", "compress", new JSONObject().put("path", f.getAbsolutePath()).put("jobId", "j2"));
        assertTrue(host.call("Video", "cancel", new JSONObject().put("jobId", "j2")).getBoolean("success"));
        assertEquals("cancelled", host.await(job).getJSONObject("error").getString("code"));
    }

    @Test
    public void posterAndFramesReadStills() throws Exception {
        File f = clip(9_000, 1920, 1080, 1_200_000);
        String p = f.getAbsolutePath();
        // The 1920-wide frame at 1.5 s serves the poster; the three 160-wide frames at 1.5, 4.5
        // and 7.5 s serve frames with a count of 3, being the midpoints of three equal 3 s parts
        // of the 9 s clip.
        Bitmap still = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(p), 1_500_000, 1920, 1920, still);
        for (long us : new long[] {1_500_000, 4_500_000, 7_500_000}) {
            ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(p), us, 160, 160,
                Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        }
        AppHost host = AppHost.start();
        // at is in seconds: 1.5 s is 1 500 000 µs, the time registered above.
        JSONObject poster = host.call("Video", "poster", new JSONObject().put("path", p).put("at", 1.5)).getJSONObject("data");
        assertEquals(1920, poster.getInt("width"));
        assertTrue(new File(poster.getString("path")).length() > 0);

        JSONArray frames = host.call("Video", "frames", new JSONObject().put("path", p).put("count", 3)).getJSONObject("data").getJSONArray("frames");
        assertEquals(3, frames.length());
        // Frames come back inline as JPEG data URLs rather than as file paths.
        assertTrue(frames.getString(2).startsWith("data:image/jpeg;base64,"));
        // a time with no frame: the retriever has none and FFmpeg is not here
        JSONObject none = host.call("Video", "poster", new JSONObject().put("path", p).put("at", 3));
        assertEquals("VIDEO_POSTER_FAILED", none.getJSONObject("error").getString("code"));
    }

    @Test
    public void pickCopiesEachChosenVideo() throws Exception {
        File f = clip(9_000, 640, 360, 500_000);
        AppHost host = AppHost.start();
        // limit 3 is passed to the picker as EXTRA_PICK_IMAGES_MAX.
        String cb = host.send("Video", "pick", new JSONObject().put("limit", 3));
        // idle lets the plugin start the picker activity before the shadow reads it.
        host.idle();
        ShadowActivity sa = shadowOf(host.activity());
        Intent picker = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        assertEquals("video/*", picker.getType());
        assertEquals(3, picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        Intent data = new Intent();
        // Two items are returned: a readable file URI and a content URI that no provider serves.
        ClipData clips = ClipData.newRawUri("", Uri.fromFile(f));
        clips.addItem(new ClipData.Item(Uri.parse("content://nobody/1")));
        data.setClipData(clips);
        sa.receiveResult(picker, Activity.RESULT_OK, data);
        JSONObject r = host.await(cb).getJSONObject("data");
        // the copy has a new name the media framework knows nothing about here, so it reads as a bad video
        assertEquals("[\"VIDEO_BAD_METADATA\",\"VIDEO_PICK_COPY_FAILED\"]", r.getJSONArray("failures").toString());
        assertEquals(0, r.getJSONArray("videos").length());
        // the unreadable copy is not left behind
        assertEquals(0, new File(RuntimeEnvironment.getApplication().getCacheDir(), "video/in").list().length);
    }
}
