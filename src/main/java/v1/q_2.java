package v1;

/** Holds the player (i) whose state it hands on. */
public final class q_2 {
    public final b0_2 i;

    public q_2(b0_2 player) {
        this.i = player;
    }
}
