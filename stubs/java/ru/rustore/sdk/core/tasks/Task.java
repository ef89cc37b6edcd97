package ru.rustore.sdk.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import storetasks.Deferred;
import storetasks.IoExecutor;

/**
 * Stand-in for the RuStore SDK's task (not served): runs its deferred computation once, on its
 * executor, and tells each listener the value or the error on the main thread.
 */
public final class Task {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>();
    private boolean done;
    private Object value;
    private Throwable error;

    public Task(Deferred task) {
        Executor executor = task.executor() != null ? task.executor() : IoExecutor.get();
        executor.execute(() -> {
            Object v = null;
            Throwable e = null;
            try {
                v = task.get();
            } catch (Throwable t) {
                e = t;
            }
            finish(v, e);
        });
    }

    private void finish(Object v, Throwable e) {
        List<Object[]> waiting;
        synchronized (this) {
            done = true;
            value = v;
            error = e;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] l : waiting) tell((OnSuccessListener) l[0], (OnFailureListener) l[1]);
    }

    private void tell(OnSuccessListener success, OnFailureListener failure) {
        main.post(() -> {
            if (error == null) {
                if (success != null) success.onSuccess(value);
            } else if (failure != null) {
                failure.onError(error);
            }
        });
    }

    public void addListeners(OnSuccessListener success, OnFailureListener failure) {
        synchronized (this) {
            if (!done) {
                listeners.add(new Object[]{success, failure});
                return;
            }
        }
        tell(success, failure);
    }
}
