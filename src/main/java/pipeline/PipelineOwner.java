package pipeline;

/**
 * Owns a pipeline's work: run does one step, finished tells that nothing is left.
 */
public abstract class PipelineOwner implements Runnable {
    public volatile boolean finished;
}
