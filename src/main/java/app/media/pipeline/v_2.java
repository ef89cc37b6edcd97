package app.media.pipeline;

/** An event record (kind 19: input image); l_3 holds the image info. */
public final class v_2 {
    public Object l_3;

    public v_2(int kind, boolean unused) {
    }
}
