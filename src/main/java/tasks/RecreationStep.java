package tasks;

import android.app.Application;

import activity.RecreateCallbacks;

/**
 * The main-thread steps of an activity recreation: kind 25 hands the callbacks the token being
 * recreated, kind 26 unregisters the callbacks from the application.
 */
public final class RecreationStep implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public RecreationStep(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 25) {
            ((RecreateCallbacks) first).currentlyRecreatingToken = second;
        } else {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
        }
    }
}
