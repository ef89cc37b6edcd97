package storeupdate;

/** Stand-in for the RuStore SDK's analytics event (not served). */
public final class UpdateEvent {
    public final String name;
    public final Object data;

    public UpdateEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
