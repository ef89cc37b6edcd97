/*
 * Fills caller-supplied lists keyed by work spec id. For each map key it runs one query and
 * appends every returned row to the list already stored under that key: tags as strings, and
 * progress blobs decoded into Data.
 */
package workspec;

import android.database.Cursor;

import androidx.work.Data;
import androidx.work.impl.WorkDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the rows that belong to work specs: fillTags fills each spec id's tags, fillProgress its progress data.
 */
public final class WorkSpecRelations {
    public final WorkDatabase database;

    public WorkSpecRelations(WorkDatabase database) {
        this.database = database;
    }

    /**
     * Each map value must already be a List. Rows are appended, so existing entries stay, and a
     * key with no rows keeps its list unchanged.
     */
    public void fillTags(HashMap tagsById) {
        for (Object entry : tagsById.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            try (Cursor c = database.query("SELECT tag FROM worktag WHERE work_spec_id=?", new Object[] {e.getKey()})) {
                while (c.moveToNext()) {
                    ((List) e.getValue()).add(c.getString(0));
                }
            }
        }
    }

    public void fillProgress(HashMap progressById) {
        for (Object entry : progressById.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            try (Cursor c = database.query("SELECT progress FROM workprogress WHERE work_spec_id=?", new Object[] {e.getKey()})) {
                while (c.moveToNext()) {
                    ((List) e.getValue()).add(Data.fromByteArray(c.getBlob(0)));
                }
            }
        }
    }
}
