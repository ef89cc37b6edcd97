package q5;

/** Told of the tracks and samples an asset loader finds. */
public interface i {
}
