package storetasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the RuStore SDK's IO dispatcher (not served). */
public final class IoExecutor {
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "rustore-io");
        t.setDaemon(true);
        return t;
    });

    public static Executor get() {
        return IO;
    }
}
