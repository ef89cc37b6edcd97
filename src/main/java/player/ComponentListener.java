package player;

/**
 * The player's own listener for its parts (media3 ExoPlayerImpl.ComponentListener): player is
 * the player the reports go to.
 */
public class ComponentListener {
    public final PlayerImpl player;

    public ComponentListener(PlayerImpl player) {
        this.player = player;
    }
}
