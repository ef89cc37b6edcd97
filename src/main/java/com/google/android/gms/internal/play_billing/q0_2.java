package com.google.android.gms.internal.play_billing;

import android.app.PendingIntent;
import android.content.Context;

import tech.elvedor.mybaby.PlanWidget;

/** The calendar widget's tap target: opens the app's calendar at a day for a baby. */
public final class q0_2 {
    public final int kind;
    /** Request code shared by the widget's cells; the day in the link keeps them apart. */
    public int a;
    public Context c;
    /** The baby's id. */
    public String d;

    public q0_2(int kind) {
        this.kind = kind;
    }

    public PendingIntent d(String day) {
        // The route name is a guess: the page's routes are not part of this project.
        return PlanWidget.createOpenIntent(c, "calendar", d, day, a);
    }
}
