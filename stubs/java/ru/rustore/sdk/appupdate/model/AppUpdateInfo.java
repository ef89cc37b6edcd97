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
