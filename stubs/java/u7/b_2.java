package u7;

/** Stand-in for Play Core's update manager type (internal). */
public interface b_2 {
}
