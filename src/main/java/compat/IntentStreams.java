package compat;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Typed reads of the shared stream extra; need API 33.
 */
public final class IntentStreams {
    public static Uri getStreamUri(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static ArrayList<Uri> getStreamUris(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
