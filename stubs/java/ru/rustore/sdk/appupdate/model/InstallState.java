// Stand-in for the RuStore app update SDK's InstallState (not served): the install status the
// store reports (1 downloaded, 3 failed) with the error code of a failure.
package ru.rustore.sdk.appupdate.model;

public final class InstallState {
    private final int installStatus;
    private final int installErrorCode;

    public InstallState(int installStatus, int installErrorCode) {
        this.installStatus = installStatus;
        this.installErrorCode = installErrorCode;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public int getInstallErrorCode() {
        return installErrorCode;
    }
}
