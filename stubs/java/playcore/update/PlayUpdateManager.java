package playcore.update;

/** Stand-in for Play Core's update manager type (internal). */
public interface PlayUpdateManager {
}
