package tech.elvedor.mybaby;

import android.util.Log;

import app.compat.DispatchRunnable;

/**
 * Decodes a sound off the main thread, then hands the samples to the main thread, where
 * DispatchRunnable starts the track.
 */
public final class DecodeTask implements Runnable {
    public final NoiseService service;
    public final String file;
    public final String path;
    public final int generation;

    public DecodeTask(NoiseService service, String file, String path, int generation) {
        this.service = service;
        this.file = file;
        this.path = path;
        this.generation = generation;
    }

    @Override
    public void run() {
        short[] pcm;
        try {
            // A user file wins over the bundled asset.
            pcm = file != null ? service.loadFilePcm(file) : service.loadAssetPcm(path);
        } catch (Exception e) {
            Log.e("MyBabyNoise", "decode failed", e);
            service.handler.post(() -> {
                // A newer play request owns the service by now.
                if (generation == service.decodeGeneration) {
                    service.stopPlayback();
                }
            });
            return;
        }
        service.handler.post(new DispatchRunnable(service, generation, pcm, 5));
    }
}
