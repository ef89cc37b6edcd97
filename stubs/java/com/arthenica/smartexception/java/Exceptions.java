package com.arthenica.smartexception.java;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Stand-in for smart-exception's Exceptions (used by ffmpeg-kit): a throwable's stack trace as text. */
public final class Exceptions {
    private Exceptions() {}

    public static String getStackTraceString(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
