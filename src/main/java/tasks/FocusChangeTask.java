package tasks;

import android.media.AudioManager;

import tech.elvedor.mybaby.NoiseService;

/**
 * Applies an audio focus change to the sounds service on the main thread.
 */
public final class FocusChangeTask implements Runnable {
    public final int focusChange;
    public final int kind;
    public final NoiseService service;

    public FocusChangeTask(int focusChange, int kind, NoiseService service) {
        this.focusChange = focusChange;
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        // Losing focus pauses, regaining it resumes; a ducking loss keeps playing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            service.pausePlayback();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            service.resumePlayback();
        }
    }
}
