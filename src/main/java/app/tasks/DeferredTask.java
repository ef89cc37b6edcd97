package app.tasks;

import kotlin.jvm.functions.Function0;

import storetasks.Deferred;

/**
 * A task whose work (body) runs when it is subscribed.
 */
public final class DeferredTask extends Deferred {
    public final Function0 body;

    public DeferredTask(Function0 body) {
        this.body = body;
    }

    @Override
    public Object get() {
        return body.invoke();
    }
}
