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

    public static final class Builder {
        private int type;

        public Builder appUpdateType(int type) {
            this.type = type;
            return this;
        }

        public AppUpdateOptions build() {
            return new AppUpdateOptions(type);
        }
    }
}
