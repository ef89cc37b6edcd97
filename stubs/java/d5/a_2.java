package d5;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Stand-in for ffmpeg-kit's exception helper: a throwable's stack trace as text. */
public final class a_2 {
    private a_2() {}

    public static String a(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
