package player;

/** Holds the player whose state it hands on. */
public final class StateChangeListener {
    public final PlayerImpl player;

    public StateChangeListener(PlayerImpl player) {
        this.player = player;
    }
}
