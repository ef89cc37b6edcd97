package app.update;

import android.content.Context;

/**
 * Hands out the application context of the given one, for the component of the given kind.
 */
public final class ContextProvider {
    public final Context context;
    public final int kind;

    public ContextProvider(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public Context get() {
        return context.getApplicationContext();
    }
}
