package i6;

/** Options of a Play services API. */
public interface a_2 {
}
