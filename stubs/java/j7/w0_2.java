package j7;

/** Stand-in for the RuStore SDK's task factory (not served). */
public final class w0_2 {
    public static a1.b_2 a(nc.a_2 task) {
        return new a1.b_2(task);
    }
}
