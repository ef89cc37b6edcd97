package v1;

import android.os.Handler;

/** Makes a player's renderers, reporting through the listeners on the handler. */
public interface i1 {
    a_2[] a(Handler handler, x_2 videoListener, x_2 audioListener, x_2 textOutput, x_2 metadataOutput);
}
