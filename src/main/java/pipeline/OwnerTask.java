/*
 * Wraps a PipelineOwner as a Runnable whose run performs one step of that owner.
 */
package pipeline;

/**
 * Runs one step of its owner.
 */
public final class OwnerTask implements Runnable {
    public final PipelineOwner owner;
    public final int kind;

    public OwnerTask(PipelineOwner owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Each run does exactly one owner step and does not look at owner.finished first.
        owner.run();
    }
}
