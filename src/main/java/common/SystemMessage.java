package common;

import android.os.Message;

/**
 * Holds a message while it is sent (media3 SystemHandlerWrapper.SystemMessage); recycle() is called
 * once the message has gone to its handler and lets go of it.
 */
public final class SystemMessage {
    public Message message;

    public void recycle() {
        message = null;
    }
}
