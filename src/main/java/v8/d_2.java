package v8;

/**
 * Which pending purchases a billing connection is asked to report: one-time products.
 */
public final class d_2 {
    public final boolean oneTimeProducts = true;
}
