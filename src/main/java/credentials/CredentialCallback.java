package credentials;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

/** The credential callback: the provider's result and error go to the tree's two handlers. */
public interface CredentialCallback extends CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    void onCredentialResult(Object response);

    void onCancelOrFailure(Object error);

    @Override
    default void onResult(GetCredentialResponse response) {
        onCredentialResult(response);
    }

    @Override
    default void onError(GetCredentialException error) {
        onCancelOrFailure(error);
    }
}
