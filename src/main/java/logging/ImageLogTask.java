package logging;

/** Logs one input-image event through the image logger when run. */
public final class ImageLogTask implements Runnable {
    private final i7.ma_2 logger;
    private final v4.e_2 event;
    private final String name;

    public ImageLogTask(i7.ma_2 logger, v4.e_2 event, String name) {
        this.logger = logger;
        this.event = event;
        this.name = name;
    }

    @Override
    public void run() {
        logger.log(event, name);
    }
}
