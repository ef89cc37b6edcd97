package common;

import android.app.PendingIntent;
import android.content.Context;

import media.SessionConfig;

import tech.elvedor.mybaby.PlanWidget;

/**
 * Builds the calendar widget's tap target (opens the app's calendar at a day for a baby), or a
 * SessionConfig (setPrimary/setSecondary set the two values, requestCodeOrMode and flags the mode
 * and flags).
 */
public final class DayIntentOrConfigBuilder {
    public final int kind;
    /** Request code shared by the calendar widget's cells, or the session mode. */
    public int requestCodeOrMode;
    public int flags;
    public Context context;
    /** The baby's id. */
    public String babyId;
    public Object primary;
    public Object secondary;

    public DayIntentOrConfigBuilder(int kind) {
        this.kind = kind;
    }

    public PendingIntent dayIntent(String day) {
        // The route name is a guess: the page's routes are not part of this project.
        return PlanWidget.createOpenIntent(context, "calendar", babyId, day, requestCodeOrMode);
    }

    public DayIntentOrConfigBuilder setPrimary(Object value) {
        primary = value;
        return this;
    }

    public DayIntentOrConfigBuilder setSecondary(Object value) {
        secondary = value;
        return this;
    }

    public SessionConfig build() {
        return new SessionConfig(primary, secondary, requestCodeOrMode, flags);
    }
}
