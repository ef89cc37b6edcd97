/*
 * Adapts a TaskEmitter to a no-argument Kotlin function that completes the task with Unit. Every
 * type value, known or not, takes the same path: onSuccess(Unit), then return Unit, so type does
 * not change the outcome.
 */
package app.review;

import app.tasks.TaskEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmitterTrigger extends Lambda implements Function0 {
    public final int type;
    public final TaskEmitter emitter;

    public EmitterTrigger(TaskEmitter emitter, int type) {
        super(0);
        this.type = type;
        this.emitter = emitter;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                this.emitter.onSuccess(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.emitter.onSuccess(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.emitter.onSuccess(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
