package host;

/** The object graph that provides dependencies. */
public interface Host {}
