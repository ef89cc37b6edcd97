package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import player.Envelope;
import queues.QueueHandle;

/**
 * Delivers posted envelopes, in order, to its consumer on the looper's thread.
 */
public final class Queue implements QueueHandle {
    private final Handler handler;
    private final Consumer<Envelope> consumer;

    public Queue(Looper looper, Consumer<Envelope> consumer) {
        this.handler = new Handler(looper);
        this.consumer = consumer;
    }

    public boolean post(Envelope envelope) {
        return handler.post(() -> consumer.accept(envelope));
    }
}
