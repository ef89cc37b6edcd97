package b5;

/** Stand-in for ffmpeg-kit's ReturnCode: j is the value, 0 is success. */
public final class g_2 {
    public final int j;

    public g_2(int value, int unused) {
        this.j = value;
    }
}
