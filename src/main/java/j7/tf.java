package j7;

/** Logs one segmenter event through its logger when run. */
public final class tf implements Runnable {
    private final vf logger;
    private final logging.LogEvent event;
    private final gb_2 type;
    private final String name;

    public tf(vf logger, logging.LogEvent event, gb_2 type, String name) {
        this.logger = logger;
        this.event = event;
        this.type = type;
        this.name = name;
    }

    @Override
    public void run() {
        logger.log(event, type, name);
    }
}
