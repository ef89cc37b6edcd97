package i7;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

/** The image logger: e = its name, i = when each event was last logged, g = the fallback name source. */
public final class ma_2 {
    public final Task<String> e;
    public final HashMap<Object, Object> i = new HashMap<>();
    public final String g;

    public ma_2(String name) {
        this.g = name;
        this.e = Tasks.forResult(name);
    }

    public void log(Object event, String name) {
        android.util.Log.d(name, String.valueOf(event));
    }
}
