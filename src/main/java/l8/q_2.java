package l8;

/**
 * Maps one value to another.
 */
public interface q_2 {
    Object apply(Object input);
}
