package w3;

/** Export options: b drops the audio, c drops the video, e flattens slow-motion video. */
public final class c0_2 {
    public boolean b;
    public boolean c;
    public boolean e;
}
