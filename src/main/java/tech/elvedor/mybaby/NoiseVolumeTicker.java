package tech.elvedor.mybaby;

/**
 * The sounds volume ticker: applies the fade once a second and stops playback at the
 * end time. Runs on the service's main-thread handler.
 */
public final class NoiseVolumeTicker implements Runnable {
    public final int kind;
    public final Object target;

    public NoiseVolumeTicker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        NoiseService service = (NoiseService) target;
        if (service.audioTrack == null || NoiseService.paused) {
            return;
        }
        long now = System.currentTimeMillis();
        long end = NoiseService.endTimeMillis;
        if (end != 0 && now >= end) {
            service.stopPlayback();
            return;
        }
        service.audioTrack.setVolume(service.volumeLevel * NoiseService.fadeVolume(now, end, service.fadeMillis));
        service.handler.postDelayed(this, 1000);
    }
}
