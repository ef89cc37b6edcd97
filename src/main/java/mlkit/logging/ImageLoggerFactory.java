/*
 * Caches one ImageLogger per options class and creates it on the first request for that class.
 */
package mlkit.logging;

import java.util.HashMap;
import java.util.Map;

/** Makes one image logger per options object and keeps it. */
public final class ImageLoggerFactory {
    private final Map<Object, ImageLogger> made = new HashMap<>();

    public ImageLoggerFactory(int kind) {
    }

    public synchronized Object get(Object options) {
        // Keyed by the options' class rather than the object, so two options of one class share a
        // logger; null options throw.
        ImageLogger logger = made.get(options.getClass());
        if (logger == null) {
            logger = new ImageLogger("vision-common");
            made.put(options.getClass(), logger);
        }
        return logger;
    }
}
