package i7;

/** Options of the image logger (Firelog on, input-image event type). */
public final class ja_2 {
}
