package contentinfo;

import android.net.Uri;
import android.os.Bundle;

/** Builds a ContentInfo step by step. */
public interface ContentBuilder {
    void setUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);

    ContentBuilderResult build();
}
