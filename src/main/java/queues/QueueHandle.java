package queues;

/**
 * A queue that work can be posted to.
 */
public interface QueueHandle {
}
