package stream;

/** An observer of one value: it is started, then gets the value or an error. */
public interface ValueObserver {
    void onStart(StreamHandle handle);

    void onValue(Object value);

    void onError(Throwable error);
}
