package app.playback;

import android.os.Message;

/** A message to send: pendingMessage the message, sendToTarget sends it to its handler. */
public final class OutgoingMessage {
    public Message pendingMessage;

    public void sendToTarget() {
        Message message = pendingMessage;
        pendingMessage = null;
        message.sendToTarget();
    }
}
