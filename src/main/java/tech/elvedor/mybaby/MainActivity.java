package tech.elvedor.mybaby;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import edgetoedge.EdgeToEdgeBase;

import com.getcapacitor.BridgeActivity;

import app.compat.Api28BarStyler;
import app.compat.SystemBarStyle;
import app.compat.Api23BarStyler;
import app.compat.Api26BarStyler;
import app.compat.Api29BarStyler;

import edge.Api30BarStyler;
import edge.DarkModeCheck;
import edge.ScrimColors;

import kotlin.jvm.functions.Function1;

import androidx.core.view.ViewCompat;

import listeners.InsetsListener;

public class MainActivity extends BridgeActivity {

  @Override public final void onCreate(Bundle savedInstanceState) {
    // Assist launches are rewritten before super.onCreate sees the intent.
    rewriteAssistIntent(getIntent());
    // App plugins, registered before super.onCreate.
    registerPlugin(tech.elvedor.mybaby.MyBabyWidgetPlugin.class);
    registerPlugin(DiaryStoragePlugin.class);
    registerPlugin(PrintPlugin.class);
    registerPlugin(WatchPlugin.class);
    registerPlugin(ReviewPlugin.class);
    registerPlugin(SpeechPlugin.class);
    registerPlugin(ShareInboxPlugin.class);
    registerPlugin(NoisePlugin.class);
    registerPlugin(CryPlugin.class);
    registerPlugin(WebViewGonePlugin.class);
    registerPlugin(LocationPlugin.class);
    registerPlugin(ShortcutsPlugin.class);
    registerPlugin(CutoutPlugin.class);
    registerPlugin(GalleryPlugin.class);
    registerPlugin(AppLangPlugin.class);
    registerPlugin(AppThemePlugin.class);
    registerPlugin(PhoneClockPlugin.class);
    registerPlugin(TabPlugin.class);
    registerPlugin(HomeAssistantPlugin.class);
    registerPlugin(LanCameraPlugin.class);
    registerPlugin(MonitorViewPlugin.class);
    registerPlugin(SignInPlugin.class);
    registerPlugin(VideoPlugin.class);
    registerPlugin(DeviceKeyPlugin.class);
    super.onCreate(savedInstanceState);

    // Edge-to-edge: the status bar without a scrim, the navigation bar with
    // the default light / dark scrims; the styler is picked by API level.
    Function1 statusDarkCheck = new DarkModeCheck(0);
    SystemBarStyle statusStyle = new SystemBarStyle(0, 0, statusDarkCheck);
    int lightScrim = ScrimColors.LIGHT;
    int darkScrim = ScrimColors.DARK;
    Function1 navDarkCheck = new DarkModeCheck(0);
    SystemBarStyle navStyle = new SystemBarStyle(lightScrim, darkScrim, navDarkCheck);
    View decorView = getWindow().getDecorView();
    Resources resources = decorView.getResources();
    // Each dark-mode check is a Function1 run against the decor view's resources, and its result
    // is cast to Boolean. Both flags are worked out before the styler is picked, and every styler
    // gets the same values.
    boolean statusIsDark = (Boolean) statusDarkCheck.invoke(resources);
    Resources navResources = decorView.getResources();
    boolean navIsDark = (Boolean) navDarkCheck.invoke(navResources);
    int sdk = Build.VERSION.SDK_INT;
    EdgeToEdgeBase styler;
    // The first matching level wins. On API 29, for example, the R test fails and the Q test
    // matches, so Api29BarStyler is used. Any device below O falls through to Api23BarStyler.
    if (sdk >= Build.VERSION_CODES.R) {
      styler = new Api30BarStyler();
    } else if (sdk >= Build.VERSION_CODES.Q) {
      styler = new Api29BarStyler();
    } else if (sdk >= Build.VERSION_CODES.P) {
      styler = new Api28BarStyler();
    } else if (sdk >= Build.VERSION_CODES.O) {
      styler = new Api26BarStyler();
    } else {
      styler = new Api23BarStyler();
    }
    Window window = getWindow();
    styler.applyStyle(statusStyle, navStyle, window, decorView, statusIsDark, navIsDark);
    Window cutoutWindow = getWindow();
    // The cutout is adjusted only after applyStyle has configured the window.
    styler.applyWindowPolicy(cutoutWindow);

    WebViewGonePlugin.listen(this);
    // Text zoom is pinned at 100 percent so page text keeps the size the web code sets.
    getBridge().getWebView().getSettings().setTextZoom(100);
    // The WebView backing follows the app's own theme setting.
    getBridge().getWebView().setBackgroundColor(tech.elvedor.mybaby.AppThemePlugin.background(this));
  }

  // While noise plays and the audio mode is in-communication, volume keys
  // adjust the media stream and are consumed.
  @Override public final boolean dispatchKeyEvent(KeyEvent event) {
    int key = event.getKeyCode();
    if ((key == KeyEvent.KEYCODE_VOLUME_UP
        || key == KeyEvent.KEYCODE_VOLUME_DOWN)
        && NoiseService.currentId != null && !NoiseService.paused) {
      AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
      // With no audio service, or any mode other than in-communication, the key falls through to
      // default handling below.
      if (am != null && am.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
        // Only the press changes the volume, by one step with the system volume UI shown. The
        // release is still consumed by the return below, so the system never sees either half of
        // the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
              key == KeyEvent.KEYCODE_VOLUME_UP
                  ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
              AudioManager.FLAG_SHOW_UI);
        }
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  // mybaby://assist for assist / voice-command intents, untouched otherwise.
  public static void rewriteAssistIntent(Intent intent) {
    if (intent == null) return;
    String action = intent.getAction();
    if (Intent.ACTION_ASSIST.equals(action)
        || Intent.ACTION_VOICE_COMMAND.equals(action)) {
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("mybaby://assist"));
    }
  }

  @Override public final void onNewIntent(Intent intent) {
    // The rewrite must run before super.onNewIntent so the bridge routes the assist URI and not
    // the raw assist action.
    rewriteAssistIntent(intent);
    super.onNewIntent(intent);
  }

  // Tell the monitor view when picture-in-picture starts or ends.
  @Override public final void onPictureInPictureModeChanged(
      boolean inside, Configuration newConfig) {
    super.onPictureInPictureModeChanged(inside, newConfig);
    tech.elvedor.mybaby.MonitorViewPlugin.changed(inside);
  }

  @Override public final void onStart() {
    super.onStart();
    // Window insets on the decor view are handled together with the WebView.
    WebView webView = getBridge().getWebView();
    View decor = getWindow().getDecorView();
    // Setting the listener in onStart re-attaches it on every start, replacing any listener
    // already on the decor view.
    ViewCompat.setOnApplyWindowInsetsListener(decor, new InsetsListener(10, this, webView));
  }
}
