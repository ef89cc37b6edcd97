package app.media;

/** What an ONVIF camera offers: its name, the video codec and the main and sub stream URLs. */
public final class CameraStreams {
    public final String name;
    public final String codec;
    public final String main;
    public final String sub;

    public CameraStreams(String name, String codec, String main, String sub) {
        this.name = name;
        this.codec = codec;
        this.main = main;
        this.sub = sub;
    }
}
