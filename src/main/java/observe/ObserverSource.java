package observe;

/** The source an observer is attached to. */
public interface ObserverSource {}
