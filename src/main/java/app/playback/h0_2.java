package app.playback;

import android.os.Message;

/** A message to send: a the message, b sends it to its handler. */
public final class h0_2 {
    public Message a;

    public void b() {
        Message message = a;
        a = null;
        message.sendToTarget();
    }
}
