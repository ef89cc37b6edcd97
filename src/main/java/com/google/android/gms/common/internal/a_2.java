package com.google.android.gms.common.internal;

import android.os.DeadObjectException;

/** A Play services client: r() hands back its connected remote service. */
public abstract class a_2 {
    protected Object service;

    public final Object r() throws DeadObjectException {
        if (service == null) {
            throw new DeadObjectException("Not connected");
        }
        return service;
    }
}
