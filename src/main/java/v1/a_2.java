package v1;

/** A renderer a player plays a track type through. */
public interface a_2 {
}
