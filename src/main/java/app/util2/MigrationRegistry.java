package app.util2;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.TreeMap;

import la.i;
import z3.a_2;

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
    public void addMigrations(a_2... migs) {
        i.e("migrations", migs);
        for (a_2 mig : migs) {
            Integer startVersion = mig.a;
            int     endVersion   = mig.b;
            // One TreeMap per start version keeps its end versions sorted ascending.
            TreeMap<Integer, a_2> endMap =
                    (TreeMap<Integer, a_2>) migrationMap.computeIfAbsent(startVersion, k -> new TreeMap<>());
            // A repeated start/end pair replaces the earlier migration; only a warning is logged.
            if (endMap.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration "
                        + endMap.get(endVersion) + " with " + mig);
            }
            endMap.put(endVersion, mig);
        }
    }
}
