/*
 * Capacitor "Gallery" plugin that saves a base64 JPEG, or a video file given by path, into the
 * shared MediaStore under Pictures/<app name>, dated with a caller-supplied ISO time. save and
 * saveVideo validate on the calling thread and reject bad input early, then queue a GalleryTask on
 * one worker thread. saveBytes and saveFile give outside code access to the private writers write
 * and writeVideo. Both writers insert a row with IS_PENDING 1, write the data and then clear the
 * flag; on any failure they delete the row and reject the call. The JPEG gets EXIF date and offset
 * fields, and the video gets its mvhd creation and modification times rewritten to the capture
 * date.
 */
package tech.elvedor.mybaby;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@CapacitorPlugin(name = "Gallery")
public class GalleryPlugin extends Plugin {

    // Saves run off the plugin thread; a single thread keeps them in order.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @PluginMethod
    public void available(PluginCall call) {
        // MediaStore RELATIVE_PATH needs API 29+.
        JSObject ret = new JSObject();
        // Reports true from API 29 (Q) upward, the level that save and saveVideo also require.
        ret.put("available", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        call.resolve(ret);
    }

    @PluginMethod
    public void save(PluginCall call) {
        // Checked again so that callers who skip available still get an "unsupported" rejection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            call.reject("unsupported", "unsupported", null, null);
            return;
        }
        String b64 = call.getString("base64Jpeg", null);
        byte[] bytes = null;
        if (b64 != null) {
            try {
                // Malformed base64 throws IllegalArgumentException, which is swallowed so bytes
                // stays null and the call is rejected as "bad image".
                bytes = Base64.decode(b64, Base64.DEFAULT);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (bytes == null || bytes.length == 0) {
            call.reject("bad image", null, null, null);
            return;
        }
        String date = call.getString("date", null);
        // A missing date maps to -1, and any negative parse result is rejected as "bad date".
        long epochMs = date == null ? -1L : WidgetUtils.parseIsoTime(date);
        if (epochMs < 0) {
            call.reject("bad date", null, null, null);
            return;
        }
        String name = call.getString("name", "moment.jpg");
        worker.execute(new GalleryTask(this, call, bytes, epochMs, name, 0));
    }

    @PluginMethod
    public void saveVideo(PluginCall call) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            call.reject("unsupported", "unsupported", null, null);
            return;
        }
        String p = call.getString("path", null);
        File video = p == null ? null : new File(p.startsWith("file://") ? Uri.parse(p).getPath() : p);
        // Validate before any MediaStore entry is created.
        if (video == null || !video.isFile() || video.length() == 0) {
            call.reject("bad video", null, null, null);
            return;
        }
        String date = call.getString("date", null);
        long epochMs = date == null ? -1L : WidgetUtils.parseIsoTime(date);
        if (epochMs < 0) {
            call.reject("bad date", null, null, null);
            return;
        }
        String name = call.getString("name", "moment.mp4");
        worker.execute(new GalleryTask(this, call, video, epochMs, name, 1));
    }

    static void saveBytes(GalleryPlugin plugin, PluginCall call, byte[] jpeg, long epochMs, String name) {
        plugin.write(call, jpeg, epochMs, name);
    }

    static void saveFile(GalleryPlugin plugin, PluginCall call, File video, long epochMs, String name) {
        plugin.writeVideo(call, video, epochMs, name);
    }

    private void writeVideo(PluginCall call, File video, long epochMs, String name) {
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.MediaColumns.DATE_TAKEN, epochMs);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + getContext().getString(R.string.app_name));
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            // The row goes into the primary external video collection and stays hidden while
            // IS_PENDING is 1.
            uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            if (uri == null) throw new IOException("insert failed");
            // The whole video is read into memory, which is why the catch below also handles
            // OutOfMemoryError.
            byte[] data = Files.readAllBytes(video.toPath());
            // Patch the mvhd creation_time & modification_time to the capture date.
            // Best-effort: a parse miss leaves the bytes untouched.
            int moov = AppStore.findBox(0, data.length, "moov", data);
            if (moov >= 0) {
                int moovEnd = moov + (int) AppStore.readBoxSize(moov, data);
                int mvhd = AppStore.findBox(moov + 8, moovEnd, "mvhd", data);
                // The bound covers the largest write: 8 header bytes, 4 version and flag bytes and
                // two 8-byte times end at mvhd+28.
                if (mvhd >= 0 && mvhd + 32 <= data.length) {
                    // E.g. epochMs 0 gives mac 2082844800; the millisecond remainder is dropped by
                    // the division.
                    long mac = epochMs / 1000 + 2082844800L; // → QuickTime/Mac epoch
                    // vOff is the version byte right after the 8-byte box header; the times start
                    // after 4 bytes of version and flags.
                    int vOff = mvhd + 8, tOff = vOff + 4;
                    if (data[vOff] == 1) { // 64-bit fields
                        AppStore.writeBigEndian(mac, data, tOff, 8);
                        AppStore.writeBigEndian(mac, data, tOff + 8, 8);
                    } else { // 32-bit fields
                        AppStore.writeBigEndian(mac, data, tOff, 4);
                        AppStore.writeBigEndian(mac, data, tOff + 4, 4);
                    }
                }
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) throw new IOException("no stream");
                out.write(data);
            }
            values.clear();
            // Clearing IS_PENDING publishes the finished item to the gallery.
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            call.resolve();
        } catch (Exception | OutOfMemoryError e) {
            // Removes the half-written pending row, so a failure (a video too big to hold in
            // memory too) leaves no hidden entry behind.
            if (uri != null) resolver.delete(uri, null, null);
            call.reject(e.getMessage() != null ? e.getMessage() : "save failed", null, null, null);
        }
    }

    private void write(PluginCall call, byte[] bytes, long epochMs, String name) {
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = null;
        File tmp = null;
        try {
            // ExifInterface edits a file by path, so the JPEG first goes to a cache temp file; the
            // finally block deletes it.
            tmp = File.createTempFile("gallery", ".jpg", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(bytes);
            }

            // Stamp EXIF DateTimeOriginal/DateTime with the moment in local time
            // (yyyy:MM:dd HH:mm:ss), plus its local OffsetTime.
            SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            df.setTimeZone(TimeZone.getDefault());
            String stamp = df.format(new Date(epochMs));
            // The zone offset at that moment, daylight saving included, in minutes, e.g. 330
            // becomes "+05:30" and −300 becomes "-05:00".
            int mins = TimeZone.getDefault().getOffset(epochMs) / 60000;
            String offset = String.format(Locale.US, "%c%02d:%02d",
                    mins < 0 ? '-' : '+', Math.abs(mins) / 60, Math.abs(mins) % 60);
            ExifInterface exif = new ExifInterface(tmp.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, stamp);
            exif.setAttribute(ExifInterface.TAG_DATETIME, stamp);
            exif.setAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL, offset);
            exif.setAttribute(ExifInterface.TAG_OFFSET_TIME, offset);
            // Rewrites the temp file with the new tags before it is copied into MediaStore.
            exif.saveAttributes();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // DATE_TAKEN (logical time) + RELATIVE_PATH (Pictures/<AppName>) +
            // IS_PENDING (hide until the bytes are fully written).
            values.put(MediaStore.MediaColumns.DATE_TAKEN, epochMs);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + getContext().getString(R.string.app_name));
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            if (uri == null) throw new IOException("insert failed");

            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) throw new IOException("no stream");
                Files.copy(tmp.toPath(), out);
            }

            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);

            call.resolve();
        } catch (Exception e) {
            // Removes the pending row if the insert succeeded but a later step failed.
            if (uri != null) resolver.delete(uri, null, null);
            call.reject(e.getMessage() != null ? e.getMessage() : "save failed", null, null, null);
        } finally {
            if (tmp != null) tmp.delete();
        }
    }
}
