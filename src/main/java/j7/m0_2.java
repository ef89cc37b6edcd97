package j7;

import app.tasks.DeferredTask;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A task bound to the dispatcher it is to run on.
 */
public final class m0_2 {
    public final DeferredTask task;
    public final CoroutineDispatcher dispatcher;

    private m0_2(DeferredTask task, CoroutineDispatcher dispatcher) {
        this.task = task;
        this.dispatcher = dispatcher;
    }

    public static m0_2 a(DeferredTask task, CoroutineDispatcher dispatcher) {
        return new m0_2(task, dispatcher);
    }
}
