package com.google.android.gms.internal.play_billing;

import android.app.PendingIntent;
import android.content.Context;

import media.SessionConfig;

import tech.elvedor.mybaby.PlanWidget;

/**
 * A merged builder: the calendar widget's tap target (opens the app's calendar at a day for a baby),
 * and the builder of a SessionConfig (kind 0: j/k set the two values, a/b the mode and flags).
 */
public final class q0_2 {
    public final int kind;
    /** Request code shared by the calendar widget's cells, or the session mode. */
    public int a;
    public int b;
    public Context c;
    /** The baby's id. */
    public String d;
    public Object primary;
    public Object secondary;

    public q0_2(int kind) {
        this.kind = kind;
    }

    public PendingIntent d(String day) {
        // The route name is a guess: the page's routes are not part of this project.
        return PlanWidget.createOpenIntent(c, "calendar", d, day, a);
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
