package tasks;

import app.tasks.TaskEmitter;

import kotlin.jvm.functions.Function1;

/**
 * A task that runs onSubscribe with the emitter of each subscriber.
 */
public final class EmitterTask {
    public final Function1 onSubscribe;

    public EmitterTask(Function1 onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public Object subscribe(TaskEmitter emitter) {
        return onSubscribe.invoke(emitter);
    }
}
