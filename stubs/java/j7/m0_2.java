package j7;

import java.util.concurrent.Executor;

/** Stand-in for the RuStore SDK's "run on a dispatcher" (not served). */
public final class m0_2 {
    public static nc.c_2 a(nc.a_2 task, Executor dispatcher) {
        return new nc.c_2(task, dispatcher);
    }
}
