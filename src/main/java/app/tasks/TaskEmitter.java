package app.tasks;

/**
 * Completes a store task: with its result, or with the error that ended it.
 */
public interface TaskEmitter {
    void onSuccess(Object result);

    void onError(Throwable error);
}
