package tech.elvedor.mybaby;

import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.PrintStream;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Interactive start under Robolectric:
 *   mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=tech.elvedor.mybaby.StartMain
 * Reads JS->native messages from stdin (one JSON per line), prints each reply the page receives on stdout.
 */
public class StartMain {
    /** stdout for replies only; System.out is pointed at stderr so that nothing else lands on stdout. */
    public static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.setOut(System.err);
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        OUT.flush();
        // Robolectric's sandbox thread and Capacitor's HandlerThread are not daemon threads: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
