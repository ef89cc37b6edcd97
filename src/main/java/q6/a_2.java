package q6;

import java.util.ArrayList;
import java.util.List;

/** A module request: i = the API clients whose modules are asked for. */
public final class a_2 {
    public final List<Object> i;
    public final boolean j;

    private a_2(List<Object> apis, boolean urgent) {
        this.i = apis;
        this.j = urgent;
    }

    public static a_2 c(List apis, boolean urgent) {
        return new a_2(new ArrayList<Object>(apis), urgent);
    }
}
