package ru.rustore.sdk.appupdate.model;

/** Stand-in for the RuStore SDK's update info (not served); this host never gets one. */
public final class AppUpdateInfo {
    private final int updateAvailability;
    private final long availableVersionCode;
    private final int allowedTypes;
    private boolean used;

    public AppUpdateInfo(int updateAvailability, long availableVersionCode, int allowedTypes) {
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
        this.allowedTypes = allowedTypes;
    }

    public int getUpdateAvailability() {
        return updateAvailability;
    }

    public long getAvailableVersionCode() {
        return availableVersionCode;
    }

    /** allowedTypes is a bit set over the update types. */
    public boolean isUpdateTypeAllowed(int type) {
        return (allowedTypes & (1 << type)) != 0;
    }

    public boolean isUsed$sdk_public_appupdate_release() {
        return used;
    }
}
