// Stand-in for the RuStore app update SDK's RemoteProviderErrors (not served): turns the store
// provider's error code and message into the SDK error the task fails with.
package ru.rustore.sdk.appupdate.errors;

import app.errors.SdkError;

public final class RemoteProviderErrors {
    public static final RemoteProviderErrors INSTANCE = new RemoteProviderErrors();

    public SdkError toRuStoreException(int errorCode, String errorMessage) {
        return new SdkError("RuStore error " + errorCode + ": " + errorMessage);
    }
}
