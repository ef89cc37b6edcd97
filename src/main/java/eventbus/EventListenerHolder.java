package eventbus;

/** Receives forwarded events: an event code and its data. */
public interface EventListenerHolder {
    void onEvent(int code, Object data);
}
