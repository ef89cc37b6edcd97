/*
 * Drives the Gallery plugin through a started app host and checks what lands in the recording
 * media store. A JPEG save must write the moment into its row (taken time, pending flag cleared,
 * folder, file name). It must also write it into the file's EXIF as Berlin local time with its
 * offset. A video save must overwrite the mvhd creation and modification times in either box
 * version. Bad Base64, an unparseable date and a missing video each come back as named errors and
 * add no row.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class GalleryPluginTest {
    private TimeZone zone;

    @Before
    public void berlin() {
        // Keeps the JVM-wide default so the after-method can put it back; without that, later
        // tests in the same run would inherit Berlin, and the EXIF assertions here need Berlin
        // set.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void zone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void savePhotoStampsTheMomentInExifAndTheRow() throws Exception {
        AppHost host = AppHost.start();
        assertTrue(host.call("Gallery", "available", null).getJSONObject("data").getBoolean("available"));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 blank bitmap compressed at quality 90 gives a small but real JPEG, enough for the
        // plugin to decode and tag.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        JSONObject ok = host.call("Gallery", "save", new JSONObject()
            .put("base64Jpeg", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)).put("date", "2024-05-01T08:00:00Z"));
        assertTrue(ok.toString(), ok.getBoolean("success"));
        ContentValues row = MediaStoreHost.ROWS.get(1L);
        // 1714550400000 is the given instant, 08:00 UTC, in milliseconds since the Unix epoch; the
        // row keeps the UTC moment, while the EXIF below holds local wall time.
        assertEquals(1714550400000L, (long) row.getAsLong(MediaStore.MediaColumns.DATE_TAKEN));
        assertEquals(0, (int) row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertEquals("Pictures/Baby diary", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("moment.jpg", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        ExifInterface exif = new ExifInterface(MediaStoreHost.file(1).getAbsolutePath());
        // local time of the moment in Berlin (summer time), with its offset
        assertEquals("2024:05:01 10:00:00", exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals("+02:00", exif.getAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL));

        // "***" is not Base64, so the call fails at decoding.
        JSONObject bad = host.call("Gallery", "save", new JSONObject().put("base64Jpeg", "***").put("date", "2024-05-01T08:00:00Z"));
        assertEquals("bad image", bad.getJSONObject("error").getString("message"));
        JSONObject noDate = host.call("Gallery", "save", new JSONObject().put("base64Jpeg", "AAAA").put("date", "yesterday"));
        assertEquals("bad date", noDate.getJSONObject("error").getString("message"));
        // Neither failing call inserted anything, so the store still holds only the one good row.
        assertEquals(1, MediaStoreHost.ROWS.size());
    }

    /** ftyp, then moov holding a version-v mvhd with zero times. */
    private static byte[] mp4(int version) {
        // Version 1 widens creation, modification and duration from 4 to 8 bytes each, so the box
        // grows by 12, from 108 to 120 bytes including its 8-byte header; everything after the
        // version byte and flags stays zero.
        int mvhdSize = version == 1 ? 120 : 108;
        int moovSize = 8 + mvhdSize;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(16 + moovSize);
        // A 16-byte ftyp box: size, type, major brand, minor version.
        b.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
        b.putInt(moovSize).put("moov".getBytes()).putInt(mvhdSize).put("mvhd".getBytes()).put((byte) version).put(new byte[3]);
        return b.array();
    }

    @Test
    public void saveVideoStampsMvhdInBothVersions() throws Exception {
        AppHost host = AppHost.start();
        // 2082844800 is the number of seconds between 1904 and the Unix epoch, the base MP4 times
        // count from; the sum still fits an unsigned 32-bit field, so version 0 can hold it too.
        long mac = 1714550400L + 2082844800L; // 2024-05-01T08:00:00Z in seconds since 1904
        for (int version = 0; version <= 1; version++) {
            File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v" + version + ".mp4");
            Files.write(clip.toPath(), mp4(version));
            // The date carries +02:00, the same instant as 08:00 UTC, so both versions must get
            // the same mac value.
            JSONObject ok = host.call("Gallery", "saveVideo", new JSONObject()
                .put("path", "file://" + clip.getAbsolutePath()).put("date", "2024-05-01T10:00:00+02:00"));
            assertTrue(ok.toString(), ok.getBoolean("success"));
            // Rows are numbered from 1 in save order in this test, so version 0 is item 1 and
            // version 1 is item 2.
            java.nio.ByteBuffer saved = java.nio.ByteBuffer.wrap(Files.readAllBytes(MediaStoreHost.file(version + 1).toPath()));
            // Offset of the creation time: 16 for ftyp, 8 for the moov header, 8 for the mvhd
            // header, 4 for version and flags, giving 36; the modification time follows directly.
            int times = 16 + 8 + 8 + 4;
            if (version == 1) {
                assertEquals(mac, saved.getLong(times));
                assertEquals(mac, saved.getLong(times + 8));
            } else {
                // Version 0 stores unsigned 32-bit seconds, so the int read back is masked before
                // comparing as a long.
                assertEquals(mac, saved.getInt(times) & 0xffffffffL);
                assertEquals(mac, saved.getInt(times + 4) & 0xffffffffL);
            }
            assertEquals(0, (int) MediaStoreHost.ROWS.get(version + 1L).getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        }
        // A plain path to a file that does not exist; the plugin answers "bad video".
        JSONObject none = host.call("Gallery", "saveVideo", new JSONObject().put("path", "/nope.mp4").put("date", "2024-05-01T10:00:00Z"));
        assertEquals("bad video", none.getJSONObject("error").getString("message"));
    }
}
