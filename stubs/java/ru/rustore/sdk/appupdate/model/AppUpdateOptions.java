// Stand-in for the RuStore app update SDK's AppUpdateOptions (not served): the update type asked
// for (0 flexible, 1 immediate, 2 silent).
package ru.rustore.sdk.appupdate.model;

public final class AppUpdateOptions {
    private final int appUpdateType;

    public AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public int getAppUpdateType() {
        return appUpdateType;
    }
}
