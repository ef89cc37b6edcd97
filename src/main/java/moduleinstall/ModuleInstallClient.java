package moduleinstall;

import android.content.Context;

/** The module-install client; k = its API. */
public final class ModuleInstallClient extends apiclient.PlayServicesApi {
    public static final app.review.PlayReviewManager API = new app.review.PlayReviewManager(0, false);

    public ModuleInstallClient(Context context, Object activity, app.review.PlayReviewManager api, apiclient.ApiOptions options, apiclient.ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}
