package edge;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

/**
 * True when the resources are in night mode. The kind picks the check; 0 is the only one.
 */
public final class DarkModeCheck implements Function1<Resources, Boolean> {
    public DarkModeCheck(int kind) {
    }

    @Override
    public Boolean invoke(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
