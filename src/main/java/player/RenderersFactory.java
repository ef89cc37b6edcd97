package player;

import android.os.Handler;

/** Makes a player's renderers, reporting through the listeners on the handler. */
public interface RenderersFactory {
    Renderer[] createRenderers(Handler handler, ComponentListener videoListener, ComponentListener audioListener, ComponentListener textOutput, ComponentListener metadataOutput);
}
