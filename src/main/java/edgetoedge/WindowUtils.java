package edgetoedge;

import android.view.Window;

import androidx.core.view.WindowCompat;

public final class WindowUtils {
    /** Lets the content draw behind the system bars. */
    public static void prepareForEdgeToEdge(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
