package v1;

/** A listener a renderer reports its output to. */
public interface x_2 {
}
