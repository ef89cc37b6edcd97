package y7;

/** Stand-in for Play Core's review info type (internal). */
public abstract class a_2 {
}
