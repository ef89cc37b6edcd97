package shortcuts;

import android.content.Context;
import android.content.Intent;

import androidx.core.graphics.drawable.IconCompat;

/** The fields of one launcher shortcut, filled by the caller before ShortcutPublisher.push. */
public final class ShortcutBuilder {
    public Context context;
    public String id;
    public CharSequence shortLabel;
    public CharSequence longLabel;
    public IconCompat icon;
    public Intent[] intents;
}
