package selector;

import androidx.credentials.CredentialManagerCallback;

/**
 * A credential request that opens the provider's selector UI (androidx.credentials play-services
 * controllers); its callback receives the result or the error.
 */
public class Selector {
    private final CredentialManagerCallback callback;

    public Selector(CredentialManagerCallback callback) {
        this.callback = callback;
    }

    public CredentialManagerCallback getCallback() {
        return callback;
    }
}
