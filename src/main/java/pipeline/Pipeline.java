package pipeline;

import queues.QueueHandle;

/**
 * A media pipeline whose steps are posted to its queue.
 */
public final class Pipeline {
    public final QueueHandle queue;

    public Pipeline(QueueHandle queue) {
        this.queue = queue;
    }
}
