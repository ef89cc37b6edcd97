package bridge;

import stream.StreamHandle;

/** An observer of one value: it is started, then gets the value or an error. */
public interface JsReplyProxy {
    void onStart(StreamHandle handle);

    void onValue(Object value);

    void onError(Throwable error);
}
