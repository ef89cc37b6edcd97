package com.google.android.gms.common.internal;

import android.os.IBinder;

/**
 * A Play services client's base (the role of BaseGmsClient): r() hands the connected service's
 * interface, made once from its binder.
 */
public abstract class a_2 {
    private final IBinder binder;
    private Object service;

    protected a_2(IBinder binder) {
        this.binder = binder;
    }

    protected abstract Object createServiceInterface(IBinder binder);

    public synchronized Object r() {
        if (binder == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        if (service == null) {
            service = createServiceInterface(binder);
        }
        return service;
    }
}
