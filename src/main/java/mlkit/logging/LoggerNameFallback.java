package mlkit.logging;

/** Gives a logger's name when its name task has not finished. */
public final class LoggerNameFallback {
    public static final LoggerNameFallback INSTANCE = new LoggerNameFallback();

    public String nameOf(Object source) {
        return String.valueOf(source);
    }
}
