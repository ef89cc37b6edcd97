package mlkit.logging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

/** The image logger: nameTask = its name, lastLogged = when each event was last logged, name = the fallback name source. */
public final class ImageLogger {
    public final Task<String> nameTask;
    public final HashMap<Object, Object> lastLogged = new HashMap<>();
    public final String name;

    public ImageLogger(String name) {
        this.name = name;
        this.nameTask = Tasks.forResult(name);
    }

    public void log(Object event, String name) {
        android.util.Log.d(name, String.valueOf(event));
    }
}
