// Stand-in for the RuStore app update SDK's RuStoreInstallException (not served): an update flow
// that could not start, with its code (2: the store's update screen is not there).
package ru.rustore.sdk.appupdate.errors;

public final class RuStoreInstallException extends RuntimeException {
    public final int code;

    public RuStoreInstallException(int code) {
        super("RuStore install error " + code);
        this.code = code;
    }
}
