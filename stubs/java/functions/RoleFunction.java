package functions;

import java.util.function.Function;

/** Stand-in for Play Billing's purchases listener role (kind 19): nothing is bought here, so updates are only handed on. */
public final class RoleFunction {
    public final int kind;
    // the work library's role: a mapping of query rows
    private final Function<Object, Object> mapping;

    public RoleFunction(int kind) {
        this.kind = kind;
        this.mapping = null;
    }

    public RoleFunction(Function<Object, Object> mapping) {
        this.kind = -1;
        this.mapping = mapping;
    }

    public Object apply(Object input) {
        return mapping.apply(input);
    }
}
