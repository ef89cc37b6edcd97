package stream;

/** The handle an observer is started with, to stop the stream it observes. */
public interface StreamHandle {
    void dispose();
}
