/*
 * Feeds share intents to the activity, by newIntent, a cold start or host.intent, and checks what
 * the ShareInbox plugin keeps. Each share becomes a pending item with its text and copies of its
 * files in a directory named after the item id. Files are named by index with an extension taken
 * from the intent type. pending lists the items, and done deletes an item and its directory. The
 * tests cover the 10-file cap, the 30 MB size edge, HEIF re-encoding, blank text, and PDF pages
 * rendered as images through BlankShadowPdfRenderer.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingShadowWebView.class, BlankShadowPdfRenderer.class, BlankShadowPdfRenderer.Page.class})
public class ShareInboxTest {

    // Writes the bytes under filesDir/in and returns a file Uri to use as a share stream.
    static Uri file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return Uri.fromFile(f);
    }

    // Builds an ACTION_SEND with only the extras that are given, so null text or uri leave the
    // extra out.
    static Intent send(String type, Uri uri, String text) {
        Intent i = new Intent(Intent.ACTION_SEND).setType(type);
        if (uri != null) i.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null) i.putExtra(Intent.EXTRA_TEXT, text);
        return i;
    }

    @Test
    public void shareIsReceivedPendingAndDone() throws Exception {
        AppHost host = AppHost.start();
        String share = host.call("ShareInbox", "addListener", new JSONObject().put("eventName", "share")).getString("callbackId");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // newIntent delivers the share to the already running activity, as a share from another
        // app would.
        host.controller.newIntent(send("image/png", file("a.png", png), "look"));
        // Waits until a share event arrives or the host has received anything at all.
        host.until(() -> !host.events(share).isEmpty() || !host.received.isEmpty());
        JSONObject pending = host.call("ShareInbox", "pending", null).getJSONObject("data");
        JSONObject item = pending.getJSONArray("items").getJSONObject(0);
        assertEquals("look", item.getString("text"));
        File copied = new File(item.getJSONArray("files").getString(0));
        // The copy sits in a directory named after the item's id, and its name is its index plus
        // the extension from image/png.
        assertEquals(item.getString("id"), copied.getParentFile().getName());
        assertEquals("0.png", copied.getName());
        assertArrayEquals(png, Files.readAllBytes(copied.toPath()));
        // the share is taken once: the activity's intent is reset
        assertEquals(Intent.ACTION_MAIN, host.activity().getIntent().getAction());

        assertTrue(host.call("ShareInbox", "done", new JSONObject().put("id", item.getString("id"))).getBoolean("success"));
        // done removes the item's directory and drops it from pending.
        assertFalse(copied.getParentFile().exists());
        assertEquals(0, host.call("ShareInbox", "pending", null).getJSONObject("data").getJSONArray("items").length());
        // an unknown id is harmless
        assertTrue(host.call("ShareInbox", "done", new JSONObject().put("id", "nope")).getBoolean("success"));
    }

    @Test
    public void coldStartShareIsPending() throws Exception {
        // The share is the launch intent, so it is taken during startup.
        AppHost host = AppHost.start(send("text/plain", null, "https://example.org/x"));
        host.until(() -> {
            // Calls can fail while the app is still starting, so failures count as not ready yet.
            try {
                return host.call("ShareInbox", "pending", null).getJSONObject("data").getJSONArray("items").length() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        JSONArray items = host.call("ShareInbox", "pending", null).getJSONObject("data").getJSONArray("items");
        assertEquals("https://example.org/x", items.getJSONObject(0).getString("text"));
        // A text-only share has an empty files array.
        assertEquals(0, items.getJSONObject(0).getJSONArray("files").length());
    }

    @Test
    public void namingLimitsAndFlags() throws Exception {
        AppHost host = AppHost.start();
        String share = host.call("ShareInbox", "addListener", new JSONObject().put("eventName", "share")).getString("callbackId");
        // at most 10 files, named by their index, the extension from the intent's type
        ArrayList<Uri> many = new ArrayList<>();
        // Twelve files, but the item keeps only the first ten, numbered 0 to 9.
        for (int i = 0; i < 12; i++) many.add(file("m" + i + ".webp", new byte[]{(byte) i}));
        host.controller.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/webp")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, many));
        JSONObject batch = next(host, share);
        JSONArray files = batch.getJSONArray("files");
        assertEquals(10, files.length());
        assertTrue(files.getString(9).endsWith("/9.webp"));

        // image/* without a provider type is taken as jpeg; exactly 30 MB passes, one byte more is too big
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in/big.jpg");
        // 30 MB here is 30 × 1024 × 1024 = 31457280 bytes.
        try (RandomAccessFile r = new RandomAccessFile(big, "rw")) { r.setLength(30L * 1024 * 1024); }
        host.controller.newIntent(send("image/*", Uri.fromFile(big), null));
        JSONObject ok = next(host, share);
        assertTrue(ok.getJSONArray("files").getString(0).endsWith("/0.jpg"));
        assertFalse(ok.has("tooBig"));
        // 31457281 bytes is one over the limit, so the share is flagged tooBig and keeps no files.
        try (RandomAccessFile r = new RandomAccessFile(big, "rw")) { r.setLength(30L * 1024 * 1024 + 1); }
        host.controller.newIntent(send("image/jpeg", Uri.fromFile(big), null));
        JSONObject tooBig = next(host, share);
        assertTrue(tooBig.getBoolean("tooBig"));
        assertEquals(0, tooBig.getJSONArray("files").length());

        // HEIF found by its bytes is re-encoded to JPEG under the same index
        byte[] heic = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'h', 'e', 'i', 'c', 0, 0};
        host.controller.newIntent(send("image/png", file("h.png", heic), null));
        String heif = next(host, share).getJSONArray("files").getString(0);
        assertTrue(heif, heif.endsWith("/0.jpg"));
        // The re-encoded file replaces the png copy rather than sitting beside it.
        assertFalse(new File(new File(heif).getParentFile(), "0.png").exists());

        // blank text and nothing else: nothing is taken
        int before = host.call("ShareInbox", "pending", null).getJSONObject("data").getJSONArray("items").length();
        host.controller.newIntent(send("text/plain", null, "  "));
        // Idling and a short sleep give any background copy time to run before the count is
        // compared.
        host.idle();
        Thread.sleep(100);
        assertEquals(before, host.call("ShareInbox", "pending", null).getJSONObject("data").getJSONArray("items").length());
    }

    @Test
    public void pdfPagesBecomeImages() throws Exception {
        AppHost host = AppHost.start();
        String share = host.call("ShareInbox", "addListener", new JSONObject().put("eventName", "share")).getString("callbackId");
        // A minimal PDF with two page objects; the shadow renderer supplies the pages.
        byte[] pdf = ("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 /MediaBox [0 0 595 842] >> endobj\n"
            + "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n").getBytes();
        String png = file("a.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'}).getPath();
        String two = file("two.pdf", pdf).getPath();
        // a PNG and a two-page PDF from a sharing app: each page is an image after the PNG
        host.intent(new JSONObject().put("action", Intent.ACTION_SEND_MULTIPLE).put("type", "*/*")
            .put("streams", new JSONArray().put(png).put(two)));
        JSONObject both = next(host, share);
        JSONArray files = both.getJSONArray("files");
        // The PNG keeps index 0, and the two pages follow as 1.jpg and 2.jpg.
        assertEquals(3, files.length());
        assertTrue(files.getString(1).endsWith("/1.jpg") && files.getString(2).endsWith("/2.jpg"));
        // Each rendered page comes out 1600 pixels tall.
        assertEquals(1600, android.graphics.BitmapFactory.decodeFile(files.getString(1)).getHeight());
        // pdfPages only when the file limit cut the pages short: 9 images leave room for one page
        JSONArray many = new JSONArray();
        // Nine PNGs plus the PDF leave room for one page, giving 10 files; pdfPages reports the
        // PDF's 2 pages.
        for (int i = 0; i < 9; i++) many.put(png);
        host.intent(new JSONObject().put("action", Intent.ACTION_SEND_MULTIPLE).put("type", "*/*").put("streams", many.put(two)));
        JSONObject cut = next(host, share);
        assertEquals(10, cut.getJSONArray("files").length());
        assertEquals(2, cut.getInt("pdfPages"));
        // pdfPages is absent when every page fitted.
        assertFalse(both.has("pdfPages"));
        // a file that is no PDF fails alone, and later calls still answer
        host.intent(new JSONObject().put("action", Intent.ACTION_SEND).put("type", "application/pdf")
            .put("streams", new JSONArray().put(file("bad.pdf", new byte[]{1, 2}).getPath())));
        assertTrue(next(host, share).getBoolean("pdfFailed"));
        assertTrue(host.call("ShareInbox", "pending", null).getBoolean("success"));
    }

    // Polls until at least one event has reached the listener, then returns the first one
    // collected.
    private static JSONObject next(AppHost host, String cb) throws Exception {
        List<JSONObject> got = new ArrayList<>();
        host.until(() -> {
            got.addAll(host.events(cb));
            return !got.isEmpty();
        });
        return got.get(0);
    }
}
