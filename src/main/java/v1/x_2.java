package v1;

/**
 * The player's own listener for its parts (media3 ExoPlayerImpl.ComponentListener): a is the
 * player the reports go to.
 */
public class x_2 {
    public final b0_2 a;

    public x_2(b0_2 player) {
        this.a = player;
    }
}
