package support;

/** A web message's data: type 0 is a String, type 1 an array buffer (byte[]). */
public final class MessageData {
    public final int type;
    public final Object value;

    public MessageData(byte[] bytes) {
        this.type = 1;
        this.value = bytes;
    }

    // The int only tells this constructor from the byte[] one.
    public MessageData(int unused, String text) {
        this.type = 0;
        this.value = text;
    }
}
