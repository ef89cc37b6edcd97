package b5;

/** Stand-in for ffmpeg-kit's FFprobeSession. */
public final class d_2 extends a_2 {
    public d_2(String[] arguments, int logRedirectionStrategy) {
        super(arguments, logRedirectionStrategy);
    }
}
