package moduleinstall;

import android.content.Context;

/** The module-install client; k = its API. */
public final class ModuleInstallClient extends apiclient.PlayServicesApi {
    public static final v4.c_2 API = new v4.c_2(0, false);

    public ModuleInstallClient(Context context, Object activity, v4.c_2 api, apiclient.ApiOptions options, apiclient.ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}
