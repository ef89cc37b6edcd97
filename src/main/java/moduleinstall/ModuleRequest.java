package moduleinstall;

import java.util.ArrayList;
import java.util.List;

/** A module request: the API clients whose modules are asked for. */
public final class ModuleRequest {
    public final List<Object> apis;
    public final boolean urgent;

    private ModuleRequest(List<Object> apis, boolean urgent) {
        this.apis = apis;
        this.urgent = urgent;
    }

    public static ModuleRequest of(List apis, boolean urgent) {
        return new ModuleRequest(new ArrayList<Object>(apis), urgent);
    }
}
