/*
 * Captures one segmenter logger call as a Runnable, so it can run later with the logger, event,
 * type and name bound.
 */
package mlkit.logging;

/** Logs one segmenter event through its logger when run. */
public final class SegmenterLogTask implements Runnable {
    private final SegmenterLogger logger;
    private final logging.LogEvent event;
    private final SegmenterEventType type;
    private final String name;

    public SegmenterLogTask(SegmenterLogger logger, logging.LogEvent event, SegmenterEventType type, String name) {
        this.logger = logger;
        this.event = event;
        this.type = type;
        this.name = name;
    }

    @Override
    public void run() {
        // SegmenterLogger.log writes the type, then the event, to the debug log, tagged with this
        // name rather than the logger's own.
        logger.log(event, type, name);
    }
}
