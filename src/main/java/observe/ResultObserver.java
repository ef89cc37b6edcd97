package observe;

import events.EventPayload;

/** Observes a job: its bitmap, its events and its failure. */
public interface ResultObserver {
    void processBitmap(Object value);

    void onEvent(EventPayload event);

    void onError(Throwable error);
}
