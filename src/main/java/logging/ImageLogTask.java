/*
 * Wraps one image-logger call as a Runnable, binding the logger, the event and the name so the
 * call can run later.
 */
package logging;

/** Logs one input-image event through the image logger when run. */
public final class ImageLogTask implements Runnable {
    private final mlkit.logging.ImageLogger logger;
    private final mlkit.logging.InputImageEvent event;
    private final String name;

    public ImageLogTask(mlkit.logging.ImageLogger logger, mlkit.logging.InputImageEvent event, String name) {
        this.logger = logger;
        this.event = event;
        this.name = name;
    }

    @Override
    public void run() {
        // ImageLogger.log uses the name as the log tag and writes String.valueOf(event) to the
        // debug log.
        logger.log(event, name);
    }
}
