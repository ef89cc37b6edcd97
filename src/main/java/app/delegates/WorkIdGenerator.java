package app.delegates;

import androidx.work.impl.WorkDatabase;

/**
 * The work database the updater's background work ids are kept in.
 */
public final class WorkIdGenerator {
    public final WorkDatabase database;

    public WorkIdGenerator(WorkDatabase database) {
        this.database = database;
    }
}
