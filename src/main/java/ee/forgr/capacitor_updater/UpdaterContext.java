package ee.forgr.capacitor_updater;

import androidx.work.impl.WorkDatabase;

/**
 * The work database the updater's background work ids are kept in.
 */
public final class UpdaterContext {
    public final WorkDatabase database;

    public UpdaterContext(WorkDatabase database) {
        this.database = database;
    }
}
