package stream;

/** Options a reply observer is made with; the holder keeps none of them. */
public final class ObserverOptions {
}
