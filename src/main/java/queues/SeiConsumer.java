package queues;

import util.ParsableBytes;

/** Takes the messages of one time, in time order. */
public interface SeiConsumer {
    void consume(long timeUs, ParsableBytes data);
}
