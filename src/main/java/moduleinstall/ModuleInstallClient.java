package moduleinstall;

import android.content.Context;

import apiclient.ApiOptions;
import apiclient.ApiSettings;
import apiclient.PlayServicesApi;
import app.review.PlayReviewManager;

/** The module-install client and its API. */
public final class ModuleInstallClient extends PlayServicesApi {
    public static final PlayReviewManager API = new PlayReviewManager(0, false);

    public ModuleInstallClient(Context context, Object activity, PlayReviewManager api, ApiOptions options, ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}
