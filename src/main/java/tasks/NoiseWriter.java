package tasks;

import android.media.AudioTrack;

import tech.elvedor.mybaby.NoiseService;

/**
 * Loops the decoded sound into its track until playback stops or the track is replaced.
 */
public final class NoiseWriter implements Runnable {
    public final NoiseService service;
    public final short[] samples;
    public final AudioTrack track;
    public final int kind;

    public NoiseWriter(NoiseService service, short[] samples, AudioTrack track, int kind) {
        this.service = service;
        this.samples = samples;
        this.track = track;
        this.kind = kind;
    }

    @Override
    public void run() {
        while (service.running && service.audioTrack == track) {
            // A blocking write; a negative result is an error and ends the loop.
            if (track.write(samples, 0, samples.length) < 0) {
                return;
            }
        }
    }
}
