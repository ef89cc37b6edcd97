package playback;

/** Something tasks can be posted to. */
public interface TaskPoster {
}
