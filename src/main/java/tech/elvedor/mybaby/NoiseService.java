/*
 * Plays a chosen sound from a foreground Android service, with an optional sleep timer, a squared
 * fade-out before the end, and a media notification. Intents reach onStartCommand, which
 * dispatches play, pause, resume, stop, toggle and level actions. A toggle reads the saved sounds
 * JSON, turns it into a play intent and records the sound in a recent list. Starting a sound
 * releases the old track and hands the file or asset path to a decode task on its own thread,
 * tagged with a fresh generation number; decodeToShorts and loadFilePcm turn a source into 16-bit
 * samples. The static volatile fields currentId, endTimeMillis and paused carry the playing state
 * to other threads and components, and most state changes refresh the notification and then call
 * notifyStateChanged.
 */
package tech.elvedor.mybaby;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own audio focus listener; focus changes are forwarded to the main thread in
 * onAudioFocusChange.
 */
public class NoiseService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Id under which startForeground posts the notification before Android 10 (API 29).
     */
    public static final int NOTIFICATION_ID = 4242;

    /**
     * Intent actions handled by onStartCommand; the notification buttons send PAUSE, RESUME and
     * STOP back to this service.
     */
    private static final String PLAY = "tech.elvedor.mybaby.noise.PLAY";
    private static final String PAUSE = "tech.elvedor.mybaby.noise.PAUSE";
    private static final String RESUME = "tech.elvedor.mybaby.noise.RESUME";
    private static final String STOP = "tech.elvedor.mybaby.noise.STOP";
    private static final String TOGGLE = "tech.elvedor.mybaby.noise.TOGGLE";
    private static final String LEVEL = "tech.elvedor.mybaby.noise.LEVEL";

    /**
     * Samples per second, used to turn the track duration into a sample count; the tail buffer
     * holds TAIL_SEC times this, 44,100 values.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int TAIL_SEC = 1;

    /**
     * Id of the sound in use, or null once stopped; an incoming toggle id is compared with it to
     * choose between toggling and a fresh start.
     */
    public static volatile String currentId;
    public static volatile long endTimeMillis; // System.currentTimeMillis; 0 = unlimited
    /**
     * True while a live track is paused; it also picks the pause or resume button and the playback
     * state shown in the notification.
     */
    public static volatile boolean paused;
    /**
     * Optional listener, informed on the main thread after each state change.
     */
    public static volatile playback.PlaybackCallback stateCallback;

    /**
     * Main-thread handler that runs the volume ticker, the state callback and the audio focus
     * tasks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AudioFocusRequest audioFocusRequest;
    public AudioTrack audioTrack;
    public MediaSession mediaSession;
    public String currentPath;
    /**
     * -1 means nothing is paused or no timer was running at pause time; resumePlayback then leaves
     * endTimeMillis as it is.
     */
    public long pausedRemainingMillis = -1; // remaining time while paused
    public volatile boolean running;
    /**
     * Incremented for each new decode and passed to its DecodeTask, so every decode carries its
     * own number.
     */
    public int decodeGeneration;

    /**
     * Listener volume in 0..1, multiplied by the fade factor before it reaches the track.
     */
    public float volumeLevel = 1.0f;
    public long fadeMillis; // fade-out length ending at endTime
    public String title = "";
    /**
     * Button labels; a play intent replaces each one only with a non-empty string.
     */
    public String pauseLabel = "Pause";
    public String resumeLabel = "Resume";
    public String stopLabel = "Stop";
    /**
     * Id whose cover is held in coverBitmap; a null bitmap paired with an id means that cover
     * failed to load and is not tried again.
     */
    public String cachedCoverId;
    public Bitmap coverBitmap;


    /**
     * Decodes the first track to 16-bit PCM at 44.1 kHz, skipping the leading encoder delay and
     * keeping at most one track duration of samples.
     */
    public static short[] decodeToShorts(FileDescriptor fd, long offset, long length) throws IOException {
        // Works with two ring buffers. Tail keeps the newest second of decoded values, and each
        // value pushed out of it lands in chunk at its index modulo chunkSamples, so chunk holds
        // the latest chunkSamples values that come before the tail. At end of stream the method
        // chooses the start of the usable signal, flushes the tail into chunk, and rotates the
        // ring so that index 0 is that start.
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(fd, offset, length);
        extractor.selectTrack(0);
        MediaFormat format = extractor.getTrackFormat(0);
        // Duration is in microseconds, so 10 s gives 10,000,000 * 44100 / 1,000,000 = 441,000
        // values. A missing or zero duration releases the extractor and aborts before any codec is
        // created.
        int chunkSamples = format.containsKey(MediaFormat.KEY_DURATION)
                ? (int) Math.round(format.getLong(MediaFormat.KEY_DURATION) * (double) SAMPLE_RATE / 1_000_000)
                : 0;
        if (chunkSamples <= 0) {
            extractor.release();
            throw new IllegalArgumentException("no duration");
        }
        short[] chunk = new short[chunkSamples];
        int tailSamples = TAIL_SEC * SAMPLE_RATE;
        short[] tail = new short[tailSamples];
        // Scratch copy of one output buffer, grown only when a buffer holds more values than it
        // can take.
        short[] out = new short[0];
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean eos = false;
        long frames = 0;
        long inputFrames = 0;
        while (true) {
            if (!eos) {
                // Input and output are each polled with a 10 ms timeout, so one pass can feed a
                // packet and drain a buffer; after the end-of-stream packet is queued, only the
                // output side runs.
                int inputIndex = codec.dequeueInputBuffer(10_000);
                if (inputIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inputIndex);
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    if (sampleSize < 0) {
                        codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        eos = true;
                    } else {
                        codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                        extractor.advance();
                        // Counts compressed packets; used with the encoder delay to estimate how
                        // many values the decoder dropped.
                        inputFrames++;
                    }
                }
            }
            int outIndex = codec.dequeueOutputBuffer(info, 10_000);
            if (outIndex >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                // info.size is in bytes and each sample is a 16-bit value, so 4,096 bytes give
                // 2,048 values.
                int samples = info.size / 2;
                if (out.length < samples) {
                    out = new short[samples];
                }
                // Narrows the view to this buffer's valid bytes before reading them as
                // little-endian shorts; the buffer is released right after the copy, which is why
                // the values are first copied into out.
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);
                buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out, 0, samples);
                codec.releaseOutputBuffer(outIndex, false);
                for (int i = 0; i < samples; i++) {
                    // A value enters chunk only once a full second has passed through tail; with
                    // frames = 44,100, the value at tail index 0 (value 0) moves to chunk index 0
                    // before being overwritten.
                    if (frames >= tailSamples) {
                        // this sample is the (frames - tailSamples)th — now past the tail window
                        chunk[(int) ((frames - tailSamples) % chunkSamples)] = tail[(int) (frames % tailSamples)];
                    }
                    tail[(int) (frames % tailSamples)] = out[i];
                    frames++;
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // Codec and extractor are freed here, before the tail check below can throw.
                    codec.stop();
                    codec.release();
                    extractor.release();

                    // Start of the usable signal: the reported encoder delay, corrected by the
                    // difference between the decoded and the expected frame count.
                    long pad = format.containsKey("encoder-delay")
                            ? format.getInteger("encoder-delay") - (1024 * inputFrames - frames)
                            : frames - chunkSamples;
                    // Clamps the start to 0..max(0, frames - chunkSamples) so the kept window
                    // never runs past the decoded end. With 442,000 values decoded for a 441,000
                    // duration and no encoder-delay key, pad and padStart are both 1,000.
                    long padStart = Math.max(0, Math.min(Math.max(0, (int) frames - chunkSamples), pad));
                    // Shorter than chunkSamples only when fewer values were decoded than the
                    // duration gives, and in that case padStart is 0.
                    int chunkLength = (int) Math.min(chunkSamples, frames - padStart);
                    Log.i("MyBabyNoise", "decoded " + frames + " of " + inputFrames + " frames, start " + padStart + ", len " + chunkLength);
                    // If more than one second of values follows the window, those values already
                    // went through chunk and overwrote the window's start, so the window cannot be
                    // rebuilt.
                    if (padStart + chunkLength < frames - tailSamples) {
                        throw new IllegalStateException("tail " + (frames - padStart - chunkLength) + " > " + tailSamples);
                    }

                    // flush the samples still held in the tail buffer
                    for (int frame = Math.max(0, (int) frames - tailSamples); frame < padStart + chunkLength; frame++) {
                        chunk[frame % chunkSamples] = tail[frame % tailSamples];
                    }
                    if (chunkLength < chunkSamples) {
                        // Fewer than chunkSamples values were decoded, so nothing wrapped and
                        // value i already sits at index i.
                        return Arrays.copyOf(chunk, chunkLength);
                    }
                    // rotate left by padStart so the buffer begins after the delay
                    int begin = (int) (padStart % chunkSamples);
                    reverseShorts(chunk, 0, begin);
                    reverseShorts(chunk, begin, chunkSamples);
                    reverseShorts(chunk, 0, chunkSamples);
                    return chunk;
                }
            }
        }
    }

    /**
     * Reverses data over the half-open range from i up to but not including j; an empty or
     * one-element range is left unchanged.
     */
    public static void reverseShorts(short[] data, int i, int j) {
        for (--j; i < j; i++, j--) {
            short t = data[i];
            data[i] = data[j];
            data[j] = t;
        }
    }

    /**
     * Squared fade-out over the last fadeMillis before endTime.
     * endTime 0 means no end; fadeMillis <= 0 plays at full volume until the end.
     */
    public static float fadeVolume(long now, long endTime, long fadeMillis) {
        // With fadeMillis 60,000 and 30,000 ms left, f is 0.5 and the result is 0.25; at or past
        // the end the result is 0.
        if (endTime == 0) {
            return 1;
        }
        long remain = endTime - now;
        if (remain <= 0) {
            return 0;
        }
        if (fadeMillis > 0 && remain < fadeMillis) {
            float f = remain / (float) fadeMillis;
            return f * f;
        }
        return 1;
    }

    public final short[] loadAssetPcm(String path) throws IOException {
        // Assets are read under public/; the descriptor's start offset and length let the
        // extractor read the entry inside the package.
        try (AssetFileDescriptor asset = getAssets().openFd("public/" + path)) {
            return decodeToShorts(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
        }
    }

    public final short[] loadFilePcm(String file) throws IOException {
        // reject anything outside filesDir
        File base = new File(file).getCanonicalFile();
        if (!base.getPath().startsWith(getFilesDir().getCanonicalPath() + File.separator)) {
            throw new SecurityException("not our file");
        }
        // WAV files are parsed here without the codec; any other file goes to decodeToShorts.
        if (base.getName().endsWith(".wav")) {
            byte[] b;
            try (FileInputStream in = new FileInputStream(base)) {
                b = new byte[(int) base.length()];
                // Reads until the array is full or the stream ends; a short read leaves trailing
                // zeros.
                for (int i = 0; i < b.length; ) {
                    int n = in.read(b, i, b.length - i);
                    if (n <= 0) {
                        break;
                    }
                    i += n;
                }
            }
            ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
            // Walks RIFF chunks: a 4-byte id, a little-endian 4-byte size, then the body padded to
            // even length. A 5-byte chunk at offset 12 moves the next one to 12 + 8 + 5 + 1 = 26.
            int chunk = 12; // first chunk after the RIFF header
            while (chunk + 8 <= b.length) {
                int size = buf.getInt(chunk + 4);
                if (b[chunk] == 'd' && b[chunk + 1] == 'a' && b[chunk + 2] == 't' && b[chunk + 3] == 'a') {
                    // The size is capped by the bytes actually present, and an odd byte count
                    // drops its last byte; the data bytes become little-endian 16-bit values.
                    int n = Math.min(size, b.length - chunk - 8);
                    short[] out = new short[n / 2];
                    buf.position(chunk + 8);
                    buf.asShortBuffer().get(out);
                    Log.i("MyBabyNoise", "wav " + out.length + " samples");
                    return out;
                }
                chunk += 8 + size + (size & 1);
            }
            throw new IllegalArgumentException("no data chunk");
        }
        try (FileInputStream in = new FileInputStream(base)) {
            return decodeToShorts(in.getFD(), 0, base.length());
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent matches no action and only returns START_NOT_STICKY.
        String action = intent != null ? intent.getAction() : null;
        if (PLAY.equals(action)) {
            startPlayback(intent);
        } else if (PAUSE.equals(action)) {
            pausePlayback();
        } else if (RESUME.equals(action)) {
            resumePlayback();
        } else if (STOP.equals(action)) {
            stopPlayback();
        } else if (TOGGLE.equals(action)) {
            String id = intent.getStringExtra("id");
            if (id != null && id.matches("[a-z0-9]+") && id.equals(currentId)) {
                // same sound: stop while playing, resume while paused; without a live track
                // clear the paused state and start it again below
                if (!paused) {
                    updateNotification();
                    stopPlayback();
                    return START_NOT_STICKY;
                } else if (audioTrack != null) {
                    resumePlayback();
                    return START_NOT_STICKY;
                } else {
                    paused = false;
                    pausedRemainingMillis = -1;
                }
            }
            // An id that is missing or not only lowercase letters and digits starts nothing; the
            // service stops only when no sound is current.
            if (id == null || !id.matches("[a-z0-9]+")) {
                updateNotification();
                if (currentId == null) {
                    stopPlayback();
                }
            } else {
                JSONObject sounds = WidgetUtils.readSoundsJson(this), names = sounds != null ? sounds.optJSONObject("names") : null;
                // Minutes default to 45 when nothing is saved or the key is absent, while an
                // explicit JSON null gives -1, meaning no timer.
                long minutes = sounds == null ? 45 : sounds.has("minutes") && sounds.isNull("minutes") ? -1 : Math.round(sounds.optDouble("minutes", 45));
                JSONObject files = sounds == null ? null : sounds.optJSONObject("files");
                String file = files == null ? null : files.optString(id, null);
                // The play intent has no endsAt, so startPlayback counts the timer from now. The
                // fade is capped at the timer length, so a 10-minute timer with a saved fade of 15
                // gives a 10-minute fade; with no timer the fade is kept as saved.
                intent = new Intent()
                        .putExtra("path", "sounds/" + id + ".m4a")
                        .putExtra("file", file)
                        .putExtra("id", id)
                        .putExtra("minutes", minutes)
                        .putExtra("fade", Math.min(sounds == null ? 15 : Math.round(sounds.optDouble("fade", 15)), minutes < 0 ? Long.MAX_VALUE : minutes))
                        .putExtra("level", sounds == null ? 1f : (float) sounds.optDouble("vol", 1))
                        .putExtra("title", names != null ? names.optString(id, "") : "")
                        .putExtra("pause", sounds == null ? "" : sounds.optString("pause", ""))
                        .putExtra("resume", sounds == null ? "" : sounds.optString("resume", ""))
                        .putExtra("stop", sounds == null ? "" : sounds.optString("stop", ""));
                if (sounds != null) { // remember the current id and the recent list
                    // Puts the new id first, then keeps older entries other than this id until
                    // five are held: an old list [b, a, c, d, e, f] with id a gives [a, b, c, d,
                    // e].
                    JSONArray recent = new JSONArray().put(id);
                    JSONArray old = sounds.optJSONArray("recent");
                    for (int i = 0; old != null && i < old.length() && recent.length() < 5; i++) {
                        String r = old.optString(i);
                        if (!r.equals(id)) {
                            recent.put(r);
                        }
                    }
                    try {
                        sounds.put("id", id).put("recent", recent);
                        // Saved back to preferences with apply, which writes asynchronously and
                        // does not delay the start below.
                        getSharedPreferences("mybaby.widget", MODE_PRIVATE).edit().putString("sounds", sounds.toString()).apply();
                    } catch (JSONException e) {
                        // not saved; playback still starts
                    }
                }
                startPlayback(intent);
            }
        } else if (LEVEL.equals(action)) {
            // Clamped to 0..1; while paused only the stored level changes and the track volume is
            // left alone.
            volumeLevel = Math.max(0f, Math.min(1f, intent.getFloatExtra("level", 1f)));
            Log.i("MyBabyNoise", "level " + volumeLevel);
            if (audioTrack != null && !paused) {
                audioTrack.setVolume(volumeLevel * fadeVolume(System.currentTimeMillis(), endTimeMillis, fadeMillis));
            }
        }
        return START_NOT_STICKY;
    }

    public final void startPlayback(Intent intent) {
        title = intent.getStringExtra("title");
        if (title == null) {
            title = "";
        }
        // empty labels keep the previous ones
        String s = intent.getStringExtra("pause");
        pauseLabel = s == null || s.isEmpty() ? pauseLabel : s;
        s = intent.getStringExtra("resume");
        resumeLabel = s == null || s.isEmpty() ? resumeLabel : s;
        s = intent.getStringExtra("stop");
        stopLabel = s == null || s.isEmpty() ? stopLabel : s;
        String path = intent.getStringExtra("path");
        String file = intent.getStringExtra("file");
        // A file in app storage wins over the asset path, and this choice is what currentPath is
        // compared with.
        String sourcePath = file != null ? file : path;
        String id = intent.getStringExtra("id");
        // Same id and source while playing: only volume, timer and notification are updated.
        boolean live = audioTrack != null && !paused && id != null && id.equals(currentId)
                && sourcePath != null && sourcePath.equals(currentPath);
        long minutes = intent.getLongExtra("minutes", -1);
        // The fade extra is in minutes, so 15 becomes 900,000 ms.
        fadeMillis = intent.getLongExtra("fade", 0) * 60_000;
        volumeLevel = Math.max(0f, Math.min(1f, intent.getFloatExtra("level", 1f)));
        // Must come after the live check, which compares against the previous id; setting it first
        // would make every restart look live.
        currentId = id;
        long due = intent.getLongExtra("endsAt", 0);
        // A negative minute count means no timer (0). Otherwise a positive endsAt is used as
        // given, and anything else gives now plus the minutes, so 45 minutes lands 2,700,000 ms
        // ahead.
        endTimeMillis = minutes >= 0 ? (due > 0 ? due : System.currentTimeMillis() + minutes * 60_000) : 0;
        if (live) {
            audioTrack.setVolume(volumeLevel * fadeVolume(System.currentTimeMillis(), endTimeMillis, fadeMillis));
            fadeStartMillis = -1;
            updateNotification();
            notifyStateChanged();
            return;
        }
        currentPath = sourcePath;
        paused = false;
        pausedRemainingMillis = -1;
        // Posted before the decode starts, so the foreground notification is up while samples
        // load.
        updateNotification();
        // The old track and writer thread are released before the new decode starts.
        releaseAudio();
        // decode off the main thread
        int generation = ++decodeGeneration;
        new Thread(new DecodeTask(this, file, path, generation), "noise-decode").start();
        notifyStateChanged();
    }

    public final void pausePlayback() {
        if (audioTrack == null || paused) {
            return; // nothing playing or already paused
        }
        paused = true;
        if (endTimeMillis != 0) {
            // Remaining time is frozen only when a timer is set; 10 minutes left stores 600,000.
            pausedRemainingMillis = Math.max(0, endTimeMillis - System.currentTimeMillis());
        }
        audioTrack.pause();
        // The ticker is removed while paused; resumePlayback posts it again.
        handler.removeCallbacks(volumeTicker);
        updateNotification();
        notifyStateChanged();
    }

    public final void resumePlayback() {
        if (audioTrack == null || !paused) {
            return;
        }
        if (pausedRemainingMillis >= 0) {
            // Shifts the end forward by the paused time, so 600,000 ms left at pause is still
            // 600,000 ms after resuming.
            endTimeMillis = System.currentTimeMillis() + pausedRemainingMillis;
        }
        pausedRemainingMillis = -1;
        paused = false;
        audioTrack.play();
        handler.post(volumeTicker);
        updateNotification();
        notifyStateChanged();
    }

    public final void stopPlayback() {
        // Releases the track first, then gives up audio focus: through the saved request on API 26
        // and later, otherwise with the legacy call.
        releaseAudio();
        AudioManager am = getSystemService(AudioManager.class);
        if (Build.VERSION.SDK_INT >= 26 && audioFocusRequest != null) {
            am.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            am.abandonAudioFocus(this);
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        // Notifies only when a sound was current, so a second stop does not report again.
        boolean wasPlaying = currentId != null;
        currentId = null;
        currentPath = null;
        endTimeMillis = 0;
        paused = false;
        // Removes the notification along with foreground state before the service stops itself.
        stopForeground(true);
        stopSelf();
        if (wasPlaying) {
            Log.i("MyBabyNoise", "noise finished");
            notifyStateChanged();
        }
    }

    public final void releaseAudio() {
        // Cleared before the track is released; the writer thread is interrupted last.
        running = false;
        handler.removeCallbacks(volumeTicker);
        if (audioTrack != null) {
            // pause, flush and stop can throw IllegalStateException on a track that was never
            // initialised; release runs either way.
            try {
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.stop();
            } catch (IllegalStateException ignored) {
            }
            audioTrack.release();
            audioTrack = null;
        }
        if (writerThread != null) {
            writerThread.interrupt();
            writerThread = null;
        }
    }

    /**
     * Thread that feeds the track; releaseAudio interrupts and drops it.
     */
    public Thread writerThread;
    /**
     * -1 until set; startPlayback resets it when only the timer or volume of a live sound changes.
     */
    public long fadeStartMillis = -1;
    /**
     * Runs on handler; resumePlayback posts it, and pausePlayback and releaseAudio remove it.
     */
    public final NoiseVolumeTicker volumeTicker = new NoiseVolumeTicker(20, this);

    /**
     * Builds the media notification with pause/resume and stop actions and keeps the service in
     * the foreground; a countdown is shown while a timer runs.
     */
    public final void updateNotification() {
        NotificationManager nm = getSystemService(NotificationManager.class);
        // The channel is created only when missing and named after the title at that moment, or
        // Sounds, so later titles do not rename it.
        if (Build.VERSION.SDK_INT >= 26 && compat.NoiseChannelCompat.findChannel(nm) == null) {
            setup.ChannelSetup.prepare();
            NotificationChannel channel = NotificationBuilderCompat.newChannel(title.isEmpty() ? "Sounds" : title);
            compat.NoiseChannelCompat.applyVisibility(channel);
            compat.NoiseChannelCompat.applySound(channel);
            compat.NoiseChannelCompat.applyBadge(channel);
            compat.NoiseChannelCompat.applyVibration(channel);
            nm.createNotificationChannel(channel);
        }
        // Created on first use and reused until stopPlayback or onDestroy releases it.
        if (mediaSession == null) {
            mediaSession = new MediaSession(this, "noise");
            mediaSession.setCallback(new MediaSessionCallback(this));
            mediaSession.setActive(true);
        }
        // the cover is decoded once per sound id
        Bitmap cover = null;
        String id = currentId;
        if (id != null) {
            if (id.equals(cachedCoverId)) {
                cover = coverBitmap;
            } else {
                try (InputStream in = getAssets().open("public/covers/" + id + ".jpg")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Loads the cover at half width and height; a failed load caches null for that
                    // id, so it is not retried.
                    options.inSampleSize = 2;
                    cover = coverBitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    cover = coverBitmap = null;
                }
                cachedCoverId = id;
            }
        }
        MediaMetadata.Builder meta = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title);
        if (cover != null) {
            meta.putBitmap(MediaMetadata.METADATA_KEY_ART, cover)
                    .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover);
        }
        mediaSession.setMetadata(meta.build());
        // Speed 0 when paused and 1 when playing, with no known position.
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                        | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_STOP)
                .setState(paused ? PlaybackState.STATE_PAUSED : PlaybackState.STATE_PLAYING,
                        PlaybackState.PLAYBACK_POSITION_UNKNOWN, paused ? 0 : 1)
                .build());
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent open = launch != null ? PendingIntent.getActivity(this, 0, launch,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : null;
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? NotificationBuilderCompat.newBuilder(this)
                : new Notification.Builder(this);
        // Request codes 1 and 2 keep the two service PendingIntents apart. The first button sends
        // RESUME when paused and PAUSE otherwise, and both buttons show in the compact view.
        builder.setSmallIcon(R.drawable.ic_n_moon)
                .setLargeIcon(cover)
                .setContentTitle(title)
                .setContentIntent(open)
                .setOngoing(!paused)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .addAction(new Notification.Action.Builder(null, paused ? resumeLabel : pauseLabel,
                        PendingIntent.getService(this, 1, new Intent(this, NoiseService.class)
                                .setAction(paused ? RESUME : PAUSE),
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build())
                .addAction(new Notification.Action.Builder(null, stopLabel,
                        PendingIntent.getService(this, 2, new Intent(this, NoiseService.class)
                                .setAction(STOP),
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build())
                .setStyle(new Notification.MediaStyle().setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1));
        if (endTimeMillis != 0 && !paused) {
            // countdown to the end time
            builder.setWhen(endTimeMillis).setShowWhen(true)
                    .setUsesChronometer(true).setChronometerCountDown(true);
        } else {
            builder.setShowWhen(false); // unlimited or paused: do not show time information
        }
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= 29) {
            foreground.ForegroundCompat.start(this, notification);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /** Notifies the registered callback, if any, and refreshes the widget. */
    public final void notifyStateChanged() {
        // Reads the volatile field once, so a callback cleared in the meantime is not used after
        // the null check. The callback is posted to the main thread, while the widgets update at
        // once.
        playback.PlaybackCallback callback = stateCallback;
        if (callback != null) {
            handler.post(new playback.StateChangeTask(22, callback));
        }
        SoundsWidget.updateAllWidgets(this);
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // handled on the main thread
        handler.post(new tasks.FocusChangeTask(focusChange, 3, this));
    }

    @Override
    public final void onDestroy() {
        // Same cleanup as stopPlayback, but with no stopSelf or state notification, and it also
        // clears pausedRemainingMillis; the AudioManager null check guards the focus release.
        releaseAudio();
        AudioManager am = getSystemService(AudioManager.class);
        if (am != null) {
            if (Build.VERSION.SDK_INT >= 26 && audioFocusRequest != null) {
                am.abandonAudioFocusRequest(audioFocusRequest);
            } else {
                am.abandonAudioFocus(this);
            }
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        currentId = null;
        currentPath = null;
        endTimeMillis = 0;
        paused = false;
        pausedRemainingMillis = -1;
        super.onDestroy();
    }
}
