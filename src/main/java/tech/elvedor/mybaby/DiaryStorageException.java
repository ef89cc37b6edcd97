/*
 * Carries a numeric diary storage failure code and turns any exception into either a short string
 * code or a small JSObject report. errorCode first maps this class's own six codes to their names.
 * It then checks Android SQLite, keystore, security and I/O exception types from most to least
 * specific, and ends with STORAGE for anything else. buildErrorReport records the exception's
 * simple class name and the caller-supplied phase, plus, for SQLite exceptions, the numeric code
 * taken from the message.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.JSObject;

public final class DiaryStorageException extends Exception {
    public static final int KEY_MISSING = 1;
    public static final int DIARY_MISSING = 2;
    public static final int VERSION = 3;
    public static final int SCHEMA = 4;
    public static final int CORRUPT = 5;
    public static final int STALE = 6;

    /**
     * Matches text such as "(code 13" in SQLite exception messages. Group 1 holds one to six
     * digits, so the Integer.parseInt in buildErrorReport always fits in an int.
     */
    public static final java.util.regex.Pattern SQLITE_CODE_PATTERN =
            java.util.regex.Pattern.compile("\\(code (\\d{1,6})");

    /**
     * Expected to be one of the six constants above, since errorCode names only those values.
     */
    public final int code;

    public DiaryStorageException(int code) {
        // Every code shares this fixed message, so callers must read code to tell the failures
        // apart.
        super("Diary storage could not complete the operation");
        this.code = code;
    }

    public static String errorCode(Exception error) {
        if (error instanceof DiaryStorageException) {
            switch (((DiaryStorageException) error).code) {
                case KEY_MISSING: return "KEY_MISSING";
                case DIARY_MISSING: return "DIARY_MISSING";
                case VERSION: return "VERSION";
                case SCHEMA: return "SCHEMA";
                case CORRUPT: return "CORRUPT";
                case STALE: return "STALE";
                default: throw new NullPointerException();
            }
        }
        // Each specific SQLite subclass is tested before the general SQLiteException check below,
        // which would otherwise report all of them as DATABASE.
        if (error instanceof android.database.sqlite.SQLiteDatabaseCorruptException) {
            return "CORRUPT";
        }
        if (error instanceof android.database.sqlite.SQLiteFullException) return "DISK_FULL";
        if (error instanceof android.database.sqlite.SQLiteReadOnlyDatabaseException) {
            return "READ_ONLY";
        }
        if (error instanceof android.database.sqlite.SQLiteDatabaseLockedException
                || error instanceof android.database.sqlite.SQLiteTableLockedException) {
            return "DATABASE_BUSY";
        }
        if (error instanceof android.database.sqlite.SQLiteCantOpenDatabaseException) {
            return "DATABASE_OPEN";
        }
        if (error instanceof android.database.sqlite.SQLiteDiskIOException) {
            return "DATABASE_IO";
        }
        if (error instanceof android.database.sqlite.SQLiteBlobTooBigException) {
            return "DATABASE_ROW_SIZE";
        }
        if (error instanceof android.database.sqlite.SQLiteException) return "DATABASE";
        // Both keystore exceptions are GeneralSecurityException subclasses, so they must be
        // checked before the CRYPTO case. A permanently invalidated key reports the same
        // KEY_MISSING as a missing one.
        if (error instanceof android.security.keystore.KeyPermanentlyInvalidatedException) {
            return "KEY_MISSING";
        }
        if (error instanceof android.security.keystore.UserNotAuthenticatedException) {
            return "LOCKED";
        }
        if (error instanceof java.security.GeneralSecurityException) return "CRYPTO";
        if (error instanceof java.io.IOException) return "IO";
        return "STORAGE";
    }

    public static JSObject buildErrorReport(String phase, Exception error) {
        JSObject report = new JSObject();
        report.put("exception", error.getClass().getSimpleName());
        report.put("phase", phase);
        if (error instanceof android.database.sqlite.SQLiteException
                && error.getMessage() != null) {
            // For example, a message containing "(code 13" adds sqlite: 13 to the report. With no
            // match, or with a null message, the sqlite key is left out.
            java.util.regex.Matcher matcher = SQLITE_CODE_PATTERN.matcher(error.getMessage());
            if (matcher.find()) {
                report.put("sqlite", Integer.parseInt(matcher.group(1)));
            }
        }
        return report;
    }
}
