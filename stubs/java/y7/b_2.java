package y7;

/** Stand-in for Play Core's review manager type (internal). */
public abstract class b_2 {
}
