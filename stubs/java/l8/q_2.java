package l8;

/** Stand-in for Play Billing's purchases listener role (kind 19): nothing is bought here, so updates are only handed on. */
public final class q_2 {
    public final int kind;

    public q_2(int kind) {
        this.kind = kind;
    }
}
