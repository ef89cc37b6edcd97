package tasks;

import java.util.concurrent.CompletableFuture;

/** Completes a task with a remote call's result or failure. */
public final class TaskSource {
    public final CompletableFuture<Object> task = new CompletableFuture<>();

    public void setResult(Object result) {
        task.complete(result);
    }

    public void setException(Exception error) {
        task.completeExceptionally(error);
    }
}
