package muxing;

/**
 * Where a track's errors go when it has one.
 */
public class Target {
    public final Reporter reporter;

    public Target(Reporter reporter) {
        this.reporter = reporter;
    }
}
