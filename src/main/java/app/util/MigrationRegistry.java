package app.util;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.migration.Migration;

/**
 * Реестр миграций базы данных Room.
 */
public final class MigrationRegistry {

    // Таблица вложенных мап: версияНачала → версияКонца → миграция.
    // В режиме 1 LinkedHashMap сохраняет порядок вставки, иначе — порядок доступа.
    public final LinkedHashMap migrationMap;

    public MigrationRegistry(int mode) {
        switch (mode) {
            case 1:
                migrationMap = new LinkedHashMap<>();
                return;
            default:
                // Access order: every get or computeIfAbsent moves that start version to the end,
                // so iteration order changes with lookups.
                migrationMap = new LinkedHashMap<>(0, 0.75F, true);
                return;
        }
    }


    /**
     * Добавляет набор миграций в реестр в порядке передачи.
     * Каждая миграция индексируется startVersion → endVersion.
     */
    public void addMigrations(Migration... migs) {
        Intrinsics.checkNotNullParameter(migs, "migrations");
        for (Migration mig : migs) {
            Integer startVersion = mig.startVersion;
            int     endVersion   = mig.endVersion;
            // One TreeMap per start version keeps its end versions sorted ascending.
            TreeMap<Integer, Migration> endMap =
                    (TreeMap<Integer, Migration>) migrationMap.computeIfAbsent(startVersion, k -> new TreeMap<>());
            // A repeated start/end pair replaces the earlier migration; only a warning is logged.
            if (endMap.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration "
                        + endMap.get(endVersion) + " with " + mig);
            }
            endMap.put(endVersion, mig);
        }
    }
}
