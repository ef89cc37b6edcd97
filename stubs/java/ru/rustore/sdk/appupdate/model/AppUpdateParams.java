// Stand-in for the RuStore app update SDK's AppUpdateParams (not served): the installed version
// code an update info request is made for.
package ru.rustore.sdk.appupdate.model;

public final class AppUpdateParams {
    private final long versionCode;

    public AppUpdateParams(long versionCode) {
        this.versionCode = versionCode;
    }

    public long getVersionCode() {
        return versionCode;
    }
}
