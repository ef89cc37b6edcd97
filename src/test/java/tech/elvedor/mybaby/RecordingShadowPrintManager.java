/*
 * Replaces PrintManager.print under Robolectric, recording each job's name and adapter in two
 * parallel static lists so tests can inspect or drive them.
 */
package tech.elvedor.mybaby;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** PrintManager that records the jobs handed to it (this host has no print service). */
@Implements(PrintManager.class)
public class RecordingShadowPrintManager {
    /**
     * Entries are appended in call order, so JOBS.get(i) belongs with ADAPTERS.get(i).
     */
    public static final List<String> JOBS = new ArrayList<>();
    public static final List<PrintDocumentAdapter> ADAPTERS = new ArrayList<>();

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        JOBS.add(name);
        ADAPTERS.add(adapter);
        // Returns no PrintJob, so callers here must not use the result.
        return null;
    }
}
