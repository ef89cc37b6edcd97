/*
 * Turns system media-session commands from media buttons and the system media controls into calls
 * on the NoiseService given at construction: play resumes playback, pause pauses it and stop stops
 * it.
 */
package tech.elvedor.mybaby;

import android.media.session.MediaSession;

/**
 * Media buttons and system media controls for the sounds service.
 */
public final class MediaSessionCallback extends MediaSession.Callback {
    private final NoiseService service;

    public MediaSessionCallback(NoiseService service) {
        this.service = service;
    }

    @Override
    public void onPlay() {
        service.resumePlayback();
    }

    @Override
    public void onPause() {
        service.pausePlayback();
    }

    @Override
    public void onStop() {
        service.stopPlayback();
    }
}
