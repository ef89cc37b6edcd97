// Stand-in for the RuStore app update SDK's AppUpdateParams bundle form (not served).
package ru.rustore.sdk.appupdate.model;

import android.os.Bundle;

public final class AppUpdateParamsKt {
    public static Bundle toBundle(AppUpdateParams params) {
        Bundle bundle = new Bundle();
        bundle.putLong("VERSION_CODE", params.getVersionCode());
        return bundle;
    }
}
