/*
 * A PlayServicesApi for module installs; it adds only a shared API constant and passes all of its
 * construction arguments to the superclass.
 */
package moduleinstall;

import android.content.Context;

import apiclient.ApiOptions;
import apiclient.ApiSettings;
import apiclient.PlayServicesApi;
import holder.PairHolder;

/** The module-install client and its API. */
public final class ModuleInstallClient extends PlayServicesApi {
    /**
     * One PairHolder shared by every instance, built with 0 and false.
     */
    public static final PairHolder API = new PairHolder(0, false);

    public ModuleInstallClient(Context context, Object activity, PairHolder api, ApiOptions options, ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}
