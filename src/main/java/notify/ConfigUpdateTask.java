package notify;

import com.getcapacitor.MultiPurposeHolder;

import java.util.function.Consumer;

import media.SessionConfig;

/** Hands a merged config to the listener the holder keeps in store. */
public final class ConfigUpdateTask implements Runnable {
    private final int kind;
    private final MultiPurposeHolder owner;
    private final SessionConfig config;

    public ConfigUpdateTask(int kind, MultiPurposeHolder owner, SessionConfig config) {
        this.kind = kind;
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void run() {
        ((Consumer) owner.store).accept(config);
    }
}
