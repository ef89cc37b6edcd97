package player;

/** A renderer a player plays a track type through. */
public interface Renderer {
}
