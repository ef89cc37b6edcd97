package moduleinstall;

/** The remote part of a module-install call (kind 16): the client and the request it sends. */
public final class ModuleInstallCall {
    public final apiclient.PlayServicesApi client;
    public final moduleinstall.ModuleRequest request;

    public ModuleInstallCall(apiclient.PlayServicesApi client, moduleinstall.ModuleRequest request, int kind) {
        this.client = client;
        this.request = request;
    }
}
