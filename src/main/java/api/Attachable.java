package api;

/** A holder that hands back what it wraps. */
public interface Attachable {
    Object get();
}
