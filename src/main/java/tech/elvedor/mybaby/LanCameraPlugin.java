/*
 * Exposes a Capacitor plugin named LanCamera that finds ONVIF cameras on the local network, keeps
 * each camera's stream addresses and credentials encrypted on the device, and plays one camera's
 * RTSP stream in a TextureView laid over the web view. Discovery and camera registration run on a
 * single background thread, while view and player work is posted to the main looper. show
 * positions the view and calls play, which decrypts the stored record, builds an ExoPlayer and
 * arms a frame-count watchdog. Player errors or a stalled watchdog go to fail, which schedules
 * play again with growing delays, and activity stop/start release and rebuild the player.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.CameraStreams;

@CapacitorPlugin(name = "LanCamera")
public class LanCameraPlugin extends Plugin {

  /**
   * SharedPreferences file name. The same string is also the multicast lock tag in scan.
   */
  private static final String PREFS = "mybaby.lan";
  /**
   * Android Keystore alias of the single AES key that encrypts every stored camera record.
   */
  private static final String ALIAS = "mybaby.lan";
  /**
   * Retry delays in milliseconds, indexed by tries and capped at the last entry: attempts 0, 1, 2
   * wait 2000, 5000, 10000, and every later attempt waits 10000.
   */
  private static final long[] RETRY = new long[]{2000, 5000, 10000};
  /**
   * A host is a bracketed IPv6 literal, a dotted name or localhost, with an optional port,
   * followed by a path, query or fragment character or by the end of the string.
   */
  private static final String HOST = "(\\[[0-9a-f:.]+\\]|[a-z0-9-]+(\\.[a-z0-9-]+)+|localhost)(:\\d+)?([/?#]|$)";
  private static final Pattern HOST_FIRST = Pattern.compile("^" + HOST, Pattern.CASE_INSENSITIVE);
  /**
   * Greedy ".*" matches up to the last "@" that is directly followed by a valid host, so an "@"
   * inside a password does not cut the host short.
   */
  private static final Pattern HOST_LAST = Pattern.compile("^.*@(?=" + HOST + ")", Pattern.CASE_INSENSITIVE);

  /**
   * ключ камеры — голый хост: учётка перед «@» отрезается, регистр приводится к нижнему.
   */
  public static String bare(String host) {
    String h = host.trim();
    if (!HOST_FIRST.matcher(h).find()) {
      Matcher m = HOST_LAST.matcher(h);
      // If no host follows any "@", everything after the last "@" is kept. With no "@" at all,
      // lastIndexOf gives -1, so the whole string stays.
      h = h.substring(m.find() ? m.end() : h.lastIndexOf('@') + 1);
    }
    return h.toLowerCase(Locale.ROOT);
  }

  /**
   * Handler on the UI thread. Player, view, watchdog and retry work all run through it.
   */
  private final Handler main = new Handler(Looper.getMainLooper());
  /**
   * A single worker, so discovery scans and camera additions run one at a time, in submission
   * order.
   */
  private final ExecutorService io = Executors.newSingleThreadExecutor();
  /**
   * Device service address per discovered host, filled by scan and read by addNow. It is
   * concurrent because the io thread writes it.
   */
  private final Map<String, String> xaddrs = new ConcurrentHashMap<>();
  /**
   * Bare-host key of the camera being shown, or null when nothing is shown. play loads its record
   * by this key.
   */
  private String id;
  /**
   * Selects the "main" stream when true and the "sub" stream when false.
   */
  private boolean hd;
  private boolean hidden;
  /**
   * Set while the activity is stopped. play returns early while it is set.
   */
  private boolean stopped;
  /**
   * True once a frame has been rendered for the current player. show uses it to decide whether the
   * view is visible.
   */
  private boolean live;
  private boolean sound = true;
  /**
   * Display aspect ratio of the video. 0 means unknown, and fit then fills the whole box.
   */
  private float ratio;
  private float radius;
  private ExoPlayer player;
  private TextureView view;
  /**
   * Rendered-frame count seen at the last watchdog check. play resets it to -1 so the first check
   * always counts as progress.
   */
  private long frames;
  /**
   * Number of consecutive watchdog checks with no new frames.
   */
  private int still;
  /**
   * Index into RETRY. It is reset to 0 by a rendered frame and by each fresh start.
   */
  private int tries;
  // декодеры, на которых поток уже падал
  private final Set<String> broken = ConcurrentHashMap.newKeySet();
  /**
   * Kept as one instance so removeCallbacks can cancel a pending retry.
   */
  private final Runnable retry = this::play;
  // сторож: если кадры не прибавляются две проверки подряд — поток считается мёртвым
  private final Runnable watch = () -> {
    if (player == null) return;
    DecoderCounters counters = player.getVideoDecoderCounters();
    // Counters may be null before a video decoder exists; that case counts as zero frames.
    long count = counters == null ? 0 : counters.renderedOutputBufferCount;
    if (count == frames) {
      if (++still >= 2) {
        fail();
        return;
      }
    } else {
      still = 0;
    }
    frames = count;
    // Re-arms itself every 5 seconds until release removes it or fail ends the chain.
    main.postDelayed(this.watch, 5000);
  };
  private final RectF box = new RectF();

  /**
   * Reports whether any platform decoder, not an encoder, lists the MIME type, compared
   * case-insensitively.
   */
  private static boolean decodes(String mime) {
    for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
      if (info.isEncoder()) continue;
      for (String type : info.getSupportedTypes()) {
        if (type.equalsIgnoreCase(mime)) return true;
      }
    }
    return false;
  }

  private static SecretKey key() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
    NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
    // The key lives in the Android Keystore. It is reused if the alias exists, otherwise generated
    // once for AES/GCM with no padding.
    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
    ks.load(null);
    if (ks.containsAlias(ALIAS)) return (SecretKey) ks.getKey(ALIAS, null);
    KeyGenerator g = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    g.init(new KeyGenParameterSpec.Builder(ALIAS,
      KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
      .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
      .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
    return g.generateKey();
  }

  // ошибки шифра бросаются наружу; испорченные данные дают null
  public static JSONObject open(byte[] blob, SecretKey key) throws InvalidAlgorithmParameterException,
    InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
    // A blob needs at least a 12-byte IV plus a 16-byte (128-bit) GCM tag, so anything under 28
    // bytes cannot be a record.
    if (blob.length < 28) return null;
    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    // The first 12 bytes are the IV, and the rest is ciphertext with the tag. This matches the
    // layout written by save.
    c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, blob, 0, 12));
    try {
      return new JSONObject(new String(c.doFinal(blob, 12, blob.length - 12), StandardCharsets.UTF_8));
    } catch (BadPaddingException | IllegalBlockSizeException | JSONException e) {
      return null;
    }
  }

  private SharedPreferences prefs() {
    return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  private JSONObject load(String id) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
    KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
    CertificateException, NoSuchPaddingException {
    // Records are keyed by the bare host, base64 text with no line breaks.
    String b64 = prefs().getString(id, null);
    if (b64 == null) { // запись под старым ключом с тем же голым хостом переносится под голый хост
      for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
        // Moves only the first legacy key whose bare form matches. The record is re-saved under id
        // so later lookups hit it directly.
        if (!e.getKey().equals(id) && bare(e.getKey()).equals(id) && e.getValue() instanceof String) {
          b64 = (String) e.getValue();
          prefs().edit().remove(e.getKey()).putString(id, b64).apply();
          break;
        }
      }
    }
    // null means no record exists. play treats this as a lost camera, not as a failure.
    if (b64 == null) return null;
    byte[] blob;
    try {
      blob = Base64.decode(b64, Base64.NO_WRAP);
    } catch (IllegalArgumentException e) {
      return null;
    }
    return open(blob, key());
  }

  // в хранилище лежит iv + шифртекст, в base64
  private void save(String id, String json) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
    KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
    CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    // No IV is passed, so the cipher supplies one. getIV on the next line reads it back so it can
    // be stored in front of the ciphertext.
    c.init(Cipher.ENCRYPT_MODE, key());
    byte[] iv = c.getIV(), enc = c.doFinal(json.getBytes(StandardCharsets.UTF_8));
    byte[] out = new byte[iv.length + enc.length];
    System.arraycopy(iv, 0, out, 0, iv.length);
    System.arraycopy(enc, 0, out, iv.length, enc.length);
    prefs().edit().putString(id, Base64.encodeToString(out, Base64.NO_WRAP)).apply();
  }

  @PluginMethod
  public void discover(PluginCall call) {
    // Moves the scan, which blocks for about 3 seconds, onto the io worker.
    io.execute(new LanCameraTask(this, call, 1));
  }

  static void runDiscover(LanCameraPlugin plugin, PluginCall call) {
    plugin.scan(call);
  }

  private void scan(PluginCall call) {
    {
      WifiManager wm = (WifiManager) getContext().getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
      // Reference counting is off, so the single release in finally frees the lock however acquire
      // went.
      WifiManager.MulticastLock lock = wm.createMulticastLock(PREFS);
      lock.setReferenceCounted(false);
      lock.acquire(); // без замка Wi-Fi отбрасывает входящий мультикаст
      Map<String, DiscoveredDevice> found = new LinkedHashMap<>();
      try (DatagramSocket sock = new DatagramSocket()) {
        // The short receive timeout lets the loop check the clock and the resend time instead of
        // blocking on an empty network.
        sock.setSoTimeout(300);
        String mid = UUID.randomUUID().toString();
        List<?> types = OnvifClient.TYPES;
        // A WS-Discovery Probe for ONVIF network video transmitters, tagged with a fresh message
        // id.
        byte[] msg = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:w=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\" xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\" xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\"><e:Header><w:MessageID>uuid:" + mid
          + "</w:MessageID><w:To e:mustUnderstand=\"true\">urn:schemas-xmlsoap-org:ws:2005:04:discovery</w:To><w:Action e:mustUnderstand=\"true\">http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</w:Action></e:Header><e:Body><d:Probe><d:Types>dn:NetworkVideoTransmitter</d:Types></d:Probe></e:Body></e:Envelope>")
            .getBytes(StandardCharsets.UTF_8);
        // The probe address and port are settings, so a test host can point them at a loopback camera.
        InetAddress to = InetAddress.getByName(System.getProperty("mybaby.lan.probe", "239.255.255.250"));
        DatagramPacket probe = new DatagramPacket(msg, msg.length, to, Integer.getInteger("mybaby.lan.probePort", 3702));
        byte[] buf = new byte[16384];
        // Elapsed realtime is monotonic, so clock changes do not stretch or cut the 3-second
        // listening window.
        long t = SystemClock.elapsedRealtime();
        sock.send(probe);
        boolean retried = false;
        while (SystemClock.elapsedRealtime() - t < 3000) {
          // спустя секунду зонд шлётся ещё раз
          if (!retried && SystemClock.elapsedRealtime() - t > 1000) { sock.send(probe); retried = true; }
          try {
            DatagramPacket pkt = new DatagramPacket(buf, buf.length);
            sock.receive(pkt);
            DiscoveredDevice d = OnvifClient.parse(
              new String(pkt.getData(), 0, pkt.getLength(), StandardCharsets.UTF_8));
            // Replies are deduplicated by host, keeping the first. LinkedHashMap keeps the cameras
            // in arrival order.
            if (d != null && !found.containsKey(d.host)) found.put(d.host, d);
          } catch (SocketTimeoutException ignored) {
          }
        }
      } catch (IOException e) {
      } finally {
        lock.release();
      }
      JSONArray list = new JSArray();
      for (DiscoveredDevice d : found.values()) {
        // Remembers each service address so a later add for the same host string can reuse it.
        xaddrs.put(d.host, d.xaddr);
        JSObject o = new JSObject();
        o.put("host", d.host);
        o.put("name", d.name);
        o.put("maker", d.name);
        list.put(o);
      }
      JSObject res = new JSObject();
      res.put("cameras", list);
      call.resolve(res);
    }
  }

  @PluginMethod
  public void add(PluginCall call) {
    // Missing fields default to empty strings before the work moves to the io thread.
    String host = call.getString("host", ""), user = call.getString("user", ""),
      pass = call.getString("pass", "");
    io.execute(new com.getcapacitor.LabeledActionRunnable(this, host, user, pass, call, 6));
  }

  public static void addCamera(LanCameraPlugin plugin, String host, String user, String pass, PluginCall call) {
    plugin.addNow(host, user, pass, call);
  }

  private void addNow(String host, String user, String pass, PluginCall call) {
    {
      try {
        // The service address is null when the host string was not seen by scan, or does not match
        // the discovered host exactly.
        CameraStreams r = OnvifClient.create(host, user, pass, xaddrs.get(host));
        // An H265 camera is refused with the "codec" code when the device has no HEVC decoder.
        if ("H265".equals(r.codec) && !decodes("video/hevc")) throw new CameraException("codec");
        String id = bare(host);
        // The stored record holds both stream URLs and the credentials, which play uses to build
        // the authenticated RTSP address.
        save(id, new org.json.JSONObject()
          .put("main", r.main).put("sub", r.sub).put("user", user).put("pass", pass).toString());
        JSObject out = new JSObject();
        out.put("id", id);
        out.put("name", r.name);
        call.resolve(out);
      } catch (CameraException e) {
        // A CameraException passes its code as both message and error code to the JS side.
        call.reject(e.code, e.code, null, null);
      } catch (Exception e) {
        call.reject("не сохранили камеру", null, e, null);
      }
    }
  }

  @PluginMethod
  public void remove(PluginCall call) {
    String id = call.getString("id", "");
    SharedPreferences.Editor ed = prefs().edit();
    // Every key whose bare form equals id is removed, legacy keys included. The preferences work
    // runs on the calling thread.
    for (String k : prefs().getAll().keySet()) if (bare(k).equals(id)) ed.remove(k);
    ed.apply();
    main.post(() -> {
      // If the removed camera is on screen, playback and the view are torn down before the call
      // resolves.
      if (id.equals(this.id)) stop();
      call.resolve();
    });
  }

  @PluginMethod
  public void hide(PluginCall call) {
    // hideView stops playback and removes the view, so the work must run on the UI thread.
    main.post(new LanCameraTask(this, call, 0));
  }

  static void hideView(LanCameraPlugin plugin, PluginCall call) {
    plugin.stop();
    call.resolve();
  }

  @PluginMethod
  public void show(PluginCall call) {
    String id = call.getString("id", null);
    if (id == null) {
      call.reject("нет id", null, null, null);
      return;
    }
    // css-пиксели переводятся в физические
    float scale = getContext().getResources().getDisplayMetrics().density;
    float x = call.getFloat("x", 0f) * scale, y = call.getFloat("y", 0f) * scale,
      w = call.getFloat("w", 0f) * scale, h = call.getFloat("h", 0f) * scale,
      r = call.getFloat("r", 0f) * scale;
    boolean sound = Boolean.TRUE.equals(call.getBoolean("sound", true));
    boolean wanted = Boolean.TRUE.equals(call.getBoolean("hd", false));
    boolean hidden = Boolean.TRUE.equals(call.getBoolean("hidden", false));
    boolean keep = Boolean.TRUE.equals(call.getBoolean("awake", true));
    boolean tap = Boolean.TRUE.equals(call.getBoolean("tap", false));
    main.post(() -> {
      WebView root = getBridge().getWebView();
      if (view == null) {
        // The view is created once and added to the web view's parent at 0×0. fit then gives it
        // real size and position.
        view = new TextureView(getContext());
        view.setOpaque(false);
        view.setOutlineProvider(new ViewOutlineProvider() {
          @Override
          public void getOutline(View v, Outline o) {
            o.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
          }
        });
        view.setClipToOutline(true);
        ((ViewGroup) root.getParent()).addView(view, new ViewGroup.LayoutParams(0, 0));
      }
      // The box is offset by the web view's position inside the shared parent, so the coordinates
      // line up with the page.
      box.set(root.getLeft() + x, root.getTop() + y, root.getLeft() + x + w, root.getTop() + y + h);
      radius = r;
      fit();
      this.hidden = hidden;
      // The view stays invisible until the first frame is rendered, which avoids showing a black
      // frame while loading.
      view.setAlpha(live && !hidden ? 1 : 0);
      if (tap && !hidden) view.setOnClickListener(v -> onTap(v));
      else {
        view.setOnClickListener(null);
        view.setClickable(false);
      }
      // экран не гаснет, пока камера видна
      if (keep && !hidden) getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      else getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      this.sound = sound;
      if (player != null) player.setVolume(sound ? 1 : 0);
      // Playback restarts only when the camera or the stream quality changes. Other calls just
      // update layout, visibility, tap handling, screen-on and volume.
      if (!id.equals(this.id) || wanted != hd) {
        this.id = id;
        this.hd = wanted;
        tries = 0;
        play();
      }
      call.resolve();
    });
  }

  private void onTap(View v) {
    notifyListeners("tap", new JSObject());
  }

  private void play() {
    // Cancels any pending retry and drops the old player, so at most one player and one retry
    // exist at a time.
    main.removeCallbacks(retry);
    release();
    if (id == null || stopped || view == null) return;
    JSONObject secret;
    try {
      secret = load(id);
    } catch (Exception e) {
      // A keystore or cipher error is handled like a playback failure and is retried later.
      fail();
      return;
    }
    if (secret == null) { // записи о камере нет
      view.setAlpha(0);
      state("lost");
      return;
    }
    live = false;
    // "wait" is sent only for the first attempt, so retries after a failure do not send it again.
    if (tries == 0) state("wait");
    ratio = 0;
    frames = -1;
    still = 0;
    String url = secret.optString(hd ? "main" : "sub");
    String user = secret.optString("user");
    String pass = secret.optString("pass");
    // учётка вписывается в rtsp-адрес
    String uri = !user.isEmpty()
      ? url.replaceFirst("^rtsp://", "rtsp://" + Uri.encode(user) + ":" + Uri.encode(pass) + "@") : url;
    DefaultRenderersFactory renderers = new DefaultRenderersFactory(getContext())
      .setEnableDecoderFallback(true)
      .setMediaCodecSelector((mime, secure, tunneling) -> {
        // упавшие декодеры пропускаются, если есть другие
        List<androidx.media3.exoplayer.mediacodec.MediaCodecInfo> all =
          MediaCodecUtil.getDecoderInfos(mime, secure, tunneling);
        List<androidx.media3.exoplayer.mediacodec.MediaCodecInfo> usable = new ArrayList<>();
        for (androidx.media3.exoplayer.mediacodec.MediaCodecInfo info : all) {
          if (!broken.contains(info.name)) usable.add(info);
        }
        // If every decoder for the MIME type has failed before, the full list is returned so
        // playback can still try.
        return usable.isEmpty() ? all : usable;
      });
    ExoPlayer p = new ExoPlayer.Builder(getContext(), renderers)
      .setLoadControl(new DefaultLoadControl.Builder().setBufferDurationsMs(500, 2000, 250, 250).build())
      .build();
    p.setVideoTextureView(view);
    p.setVolume(sound ? 1 : 0);
    p.addListener(new Player.Listener() {
      @Override
      public void onVideoSizeChanged(VideoSize size) {
        if (size.width > 0 && size.height > 0) {
          // Example: 1920×1080 with square pixels gives about 1.78. Non-square pixels scale the
          // width.
          ratio = size.width * size.pixelWidthHeightRatio / size.height;
          fit();
        }
      }

      @Override
      public void onRenderedFirstFrame() {
        live = true;
        tries = 0;
        if (view != null && !hidden) view.setAlpha(1);
        state("on");
      }

      @Override
      public void onPlayerError(PlaybackException error) {
        // When decoder setup fails, the codec is marked broken so the next attempt's selector
        // skips it.
        if (error.getCause() instanceof MediaCodecRenderer.DecoderInitializationException) {
          androidx.media3.exoplayer.mediacodec.MediaCodecInfo info =
            ((MediaCodecRenderer.DecoderInitializationException) error.getCause()).codecInfo;
          if (info != null) broken.add(info.name);
        }
        fail();
      }
    });
    // RTP is forced over TCP, interleaved in the RTSP connection, instead of UDP.
    p.setMediaSource(new RtspMediaSource.Factory()
      .setForceUseRtpTcp(true)
      .createMediaSource(MediaItem.fromUri(uri)));
    p.prepare();
    p.setPlayWhenReady(true);
    this.player = p;
    main.removeCallbacks(watch);
    main.postDelayed(watch, 5000);
  }

  private void fail() {
    release();
    live = false;
    if (view != null) view.setAlpha(0);
    state("fail");
    // Post-increment picks the delay for this attempt and then counts it. Example: the third
    // failure in a row waits RETRY[2], 10000 ms.
    main.postDelayed(retry, RETRY[Math.min(tries++, RETRY.length - 1)]);
  }

  private void release() {
    // The watchdog is cancelled first so it cannot fire against a released or null player.
    main.removeCallbacks(watch);
    if (player == null) return;
    player.release();
    player = null;
  }

  private void fit() {
    if (view == null) return;
    // кадр вписывается в box с сохранением пропорций и центрируется
    float w = box.width(), h = box.height();
    if (ratio > 0) {
      // Example: a 400×400 box and ratio 1.78 give w = min(400, 711) = 400 and h = 225, centred
      // vertically. An 800×300 box gives w = 533 and h = 300.
      w = Math.min(w, h * ratio);
      h = w / ratio;
    }
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    lp.width = Math.round(w);
    lp.height = Math.round(h);
    view.setLayoutParams(lp);
    view.setX(box.centerX() - w / 2);
    view.setY(box.centerY() - h / 2);
    // The outline depends on the size, so it is recomputed for the new size and radius.
    view.invalidateOutline();
  }

  private void stop() {
    main.removeCallbacks(retry);
    release();
    // Clearing id makes play do nothing and lets the next show start afresh.
    id = null;
    live = false;
    hidden = false;
    if (view == null) return;
    ((ViewGroup) view.getParent()).removeView(view);
    view = null;
    // Screen-on is released only together with the view; while a view is kept, show manages the
    // flag.
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  private void state(String s) {
    JSObject ev = new JSObject();
    ev.put("state", s);
    notifyListeners("state", ev);
  }

  // в фоне плеер освобождается, при возврате поток поднимается заново
  @Override
  public void handleOnStop() {
    // With no camera shown there is nothing to release, and stopped stays false.
    if (id == null) return;
    stopped = true;
    main.removeCallbacks(retry);
    release();
    live = false;
    if (view != null) view.setAlpha(0);
  }

  @Override
  public void handleOnStart() {
    if (!stopped) return;
    // stopped is cleared before play, because play returns early while it is set.
    stopped = false;
    if (id == null) return;
    // The retry count restarts so a returning user gets the "wait" state and the shortest delays.
    tries = 0;
    play();
  }
}
