package moduleinstall;

import apiclient.PlayServicesApi;

/** The remote part of a module-install call: the client and the request it sends. */
public final class ModuleInstallCall {
    public final PlayServicesApi client;
    public final ModuleRequest request;

    public ModuleInstallCall(PlayServicesApi client, ModuleRequest request, int kind) {
        this.client = client;
        this.request = request;
    }
}
