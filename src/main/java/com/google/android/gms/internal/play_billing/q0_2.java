package com.google.android.gms.internal.play_billing;

import media.SessionConfig;

/** Builder of a SessionConfig (kind 0): j/k set the two values, a/b the mode and flags. */
public final class q0_2 {
    public final int kind;
    public int a;
    public int b;
    public Object primary;
    public Object secondary;

    public q0_2(int kind) {
        this.kind = kind;
    }

    public q0_2 j(Object value) {
        primary = value;
        return this;
    }

    public q0_2 k(Object value) {
        secondary = value;
        return this;
    }

    public SessionConfig b() {
        return new SessionConfig(primary, secondary, a, b);
    }
}
