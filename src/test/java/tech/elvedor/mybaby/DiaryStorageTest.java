/*
 * Drives the DiaryStorage plugin end to end through AppHost.call, as the page would, and checks
 * each reply's success flag, data and error code. The helpers ok and failed unwrap a reply,
 * asserting success or a named code, and return the data or the error's report. The tests cover
 * creation, reading, writing and removal, revision checks, a corrupt database file, and a keystore
 * key deleted under an existing diary.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class DiaryStorageTest {

    /**
     * Puts the whole reply in the failure message, so a failing call shows its error.
     */
    private static JSONObject ok(JSONObject reply) throws Exception {
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply.getJSONObject("data");
    }

    /**
     * Returns the error's data, the report with fields such as exception, phase and sqlite.
     */
    private static JSONObject failed(JSONObject reply, String code) throws Exception {
        assertFalse(reply.toString(), reply.getBoolean("success"));
        JSONObject error = reply.getJSONObject("error");
        assertEquals(code, error.getString("code"));
        return error.getJSONObject("data");
    }

    private static JSONObject entry(String id, String value) throws Exception {
        return new JSONObject().put("id", id).put("value", value);
    }

    @Test
    public void openWriteReadRemoveKeepsValuesEncrypted() throws Exception {
        AppHost host = AppHost.start();
        // Before any open, a read and an open with create false both report DIARY_MISSING; a plain
        // open then creates the diary at revision 0.
        failed(host.call("DiaryStorage", "read", new JSONObject().put("id", "a")), "DIARY_MISSING");
        failed(host.call("DiaryStorage", "open", new JSONObject().put("create", false)), "DIARY_MISSING");
        assertEquals(0, ok(host.call("DiaryStorage", "open", null)).getInt("revision"));
        // Every successful write or remove moves the revision on by one: 1 here, 2 after the
        // remove, 3 after writing "b"; the rejected write in between does not count.
        assertEquals(1, ok(host.call("DiaryStorage", "write", entry("a", "{\"feed\":120}"))).getInt("revision"));
        JSONObject read = ok(host.call("DiaryStorage", "read", new JSONObject().put("id", "a")));
        assertEquals("{\"feed\":120}", read.getString("value"));
        assertEquals(1, read.getInt("revision"));
        // The raw database file must not contain the text "feed", so the value is not stored as
        // plain text.
        byte[] file = Files.readAllBytes(host.activity().getDatabasePath("diary.db").toPath());
        assertFalse(new String(file, StandardCharsets.ISO_8859_1).contains("feed"));

        assertEquals(2, ok(host.call("DiaryStorage", "remove", new JSONObject().put("id", "a"))).getInt("revision"));
        // A removed entry reads back as a null value, not as an error.
        assertTrue(ok(host.call("DiaryStorage", "read", new JSONObject().put("id", "a"))).isNull("value"));
        // a missing argument is rejected, the diary stays usable
        failed(host.call("DiaryStorage", "write", new JSONObject().put("id", "b")), "STORAGE");
        assertEquals(3, ok(host.call("DiaryStorage", "write", entry("b", "x"))).getInt("revision"));

        // reopened, the same key reads what was written
        ok(host.call("DiaryStorage", "open", null));
        assertEquals("x", ok(host.call("DiaryStorage", "read", new JSONObject().put("id", "b"))).getString("value"));
    }

    @Test
    public void readsAfterAWriteAreFreshAndOldRevisionsAreStale() throws Exception {
        AppHost host = AppHost.start();
        ok(host.call("DiaryStorage", "open", null));
        // A write with no revision is not checked; one with revision 1 matches the current
        // revision and is accepted.
        ok(host.call("DiaryStorage", "write", entry("day", "v1")));
        assertEquals("v1", ok(host.call("DiaryStorage", "read", new JSONObject().put("id", "day"))).getString("value"));
        ok(host.call("DiaryStorage", "write", entry("day", "v2").put("revision", 1)));
        assertEquals("v2", ok(host.call("DiaryStorage", "read", new JSONObject().put("id", "day"))).getString("value"));
        // another entry's write also moves the revision on
        ok(host.call("DiaryStorage", "write", entry("night", "n")));
        JSONObject again = ok(host.call("DiaryStorage", "read", new JSONObject().put("id", "day")));
        // The write to "night" moved the revision to 3, so writing or removing "day" at revision 2
        // or 1 is STALE and "day" keeps v2.
        assertEquals(3, again.getInt("revision"));
        failed(host.call("DiaryStorage", "write", entry("day", "v3").put("revision", 2)), "STALE");
        failed(host.call("DiaryStorage", "remove", new JSONObject().put("id", "day").put("revision", 1)), "STALE");
        assertEquals("v2", ok(host.call("DiaryStorage", "read", new JSONObject().put("id", "day"))).getString("value"));
    }

    @Test
    public void aCorruptFileIsReportedAndKept() throws Exception {
        AppHost host = AppHost.start();
        File db = host.activity().getDatabasePath("diary.db");
        db.getParentFile().mkdirs();
        // 8192 bytes of one repeated value are no database: open fails as CORRUPT in phase open
        // with SQLite code 26, the file is left byte for byte, and later reads fail the same way.
        byte[] junk = new byte[8192];
        java.util.Arrays.fill(junk, (byte) 0x5a);
        Files.write(db.toPath(), junk);
        JSONObject report = failed(host.call("DiaryStorage", "open", null), "CORRUPT");
        assertEquals("open", report.getString("phase"));
        assertEquals(26, report.getInt("sqlite"));
        assertArrayEquals(junk, Files.readAllBytes(db.toPath()));
        failed(host.call("DiaryStorage", "read", new JSONObject().put("id", "a")), "CORRUPT");
    }

    @Test
    public void aLostKeystoreKeyIsKeyMissing() throws Exception {
        AppHost host = AppHost.start();
        ok(host.call("DiaryStorage", "open", null));
        ok(host.call("DiaryStorage", "write", entry("a", "1")));
        // Deleting the entry "mybaby.diary" under an existing diary makes the next open fail as
        // KEY_MISSING, reported as DiaryStorageException rather than a keystore exception.
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        ks.deleteEntry("mybaby.diary");
        JSONObject report = failed(host.call("DiaryStorage", "open", null), "KEY_MISSING");
        assertEquals("DiaryStorageException", report.getString("exception"));
    }
}
