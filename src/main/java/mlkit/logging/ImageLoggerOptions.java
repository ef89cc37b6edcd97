package mlkit.logging;

/** Options of the image logger (Firelog on, input-image event type). */
public final class ImageLoggerOptions {
}
