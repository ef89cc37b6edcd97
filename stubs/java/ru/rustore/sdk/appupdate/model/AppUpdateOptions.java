package ru.rustore.sdk.appupdate.model;

/** Stand-in for the RuStore SDK's update options (not served). */
public final class AppUpdateOptions {
    private final int appUpdateType;

    private AppUpdateOptions(int appUpdateType) {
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
