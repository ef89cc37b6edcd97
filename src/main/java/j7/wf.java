package j7;

/** Hands out the one segmentation event logger. */
public final class wf {
    private static final vf LOGGER = new vf("subject-segmentation");

    public static vf a() {
        return LOGGER;
    }
}
