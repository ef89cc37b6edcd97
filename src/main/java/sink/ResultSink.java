package sink;

/** Runs a request against a target and completes the given task. */
public interface ResultSink {
    void accept(Object target, Object completion);
}
