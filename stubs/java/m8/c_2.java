// Stand-in for ffmpeg-kit's session-complete callback type (ffmpeg-kit is not served).
package m8;

public interface c_2 {
    void a(b5.c_2 session);
}
