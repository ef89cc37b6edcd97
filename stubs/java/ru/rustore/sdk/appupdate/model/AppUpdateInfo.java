// Stand-in for the RuStore app update SDK's AppUpdateInfo (ru.rustore.sdk:appupdate, not served).
// Holds what the store answered about an update; an info object starts one update flow only.
package ru.rustore.sdk.appupdate.model;

import android.os.Bundle;

public final class AppUpdateInfo {
    private final Bundle data;
    private boolean used;

    AppUpdateInfo(Bundle data) {
        this.data = data;
    }

    public long getAppId$sdk_public_appupdate_release() {
        return data.getLong("APPLICATION_ID");
    }

    public String getPackageName() {
        return data.getString("PACKAGE_NAME");
    }

    public String getAppName$sdk_public_appupdate_release() {
        return data.getString("APP_NAME");
    }

    public String getIconUrl$sdk_public_appupdate_release() {
        return data.getString("ICON_URL");
    }

    public long getFileSize() {
        return data.getLong("FILE_SIZE");
    }

    public String getAvailableVersionName() {
        return data.getString("AVAILABLE_VERSION_NAME");
    }

    public long getAvailableVersionCode() {
        return data.getLong("AVAILABLE_VERSION_CODE_LONG");
    }

    public String getWhatsNew() {
        return data.getString("whatsNew");
    }

    public String getUpdatedAt() {
        return data.getString("UPDATED_AT");
    }

    /** 2: an update is available. */
    public int getUpdateAvailability() {
        return data.getInt("UPDATE_AVAILABILITY");
    }

    /** The update types the store allows for this update, a bit per type. */
    public boolean isUpdateTypeAllowed(int type) {
        return (data.getInt("ALLOWED_UPDATE_TYPES") & (1 << type)) != 0;
    }

    public boolean isUsed$sdk_public_appupdate_release() {
        return used;
    }

    public void markIsUsed$sdk_public_appupdate_release() {
        used = true;
    }

    /** Builds the info from the bundle the store's provider sends. */
    public static final class Factory {
        public AppUpdateInfo create(Bundle bundle) {
            return new AppUpdateInfo(bundle == null ? new Bundle() : bundle);
        }
    }
}
