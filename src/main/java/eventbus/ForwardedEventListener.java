package eventbus;

/** Receives forwarded events: an event code and its data. */
public interface ForwardedEventListener {
    void onEvent(int code, Object data);
}
