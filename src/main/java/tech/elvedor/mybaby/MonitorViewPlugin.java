package tech.elvedor.mybaby;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Rational;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import compat.PipParamsBuilder;

/**
 * Capacitor bridge for the monitor screen: orientation lock, picture-in-picture and camera checks.
 */
@CapacitorPlugin(name = "MonitorView")
public class MonitorViewPlugin extends Plugin {
  private boolean land;

  // the most recently loaded instance, used to report picture-in-picture changes
  private static MonitorViewPlugin last;

  @Override
  public void load() {
    // A later load replaces the earlier instance as the event target.
    last = this;
  }

  /**
   * Does nothing until an instance has loaded. Otherwise it emits "pip" with {on}.
   */
  public static void changed(boolean on) {
    if (last == null) return;
    JSObject detail = new JSObject();
    detail.put("on", on);
    last.notifyListeners("pip", detail);
  }

  // land:true locks to landscape, free:true without land (or land:false) releases the lock
  @PluginMethod
  public void rotate(PluginCall call) {
    Boolean free = call.getBoolean("free", null);
    Boolean towardLand = call.getBoolean("land", null);
    // When land is given, it sets the lock. free:true alone releases it. free:false alone, or no
    // arguments, keeps the previous state.
    if (Boolean.TRUE.equals(free) || towardLand != null) land = Boolean.TRUE.equals(towardLand);
    int orientation = land
        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    Activity activity = getActivity();
    activity.runOnUiThread(() -> setOrientation(activity, orientation));
    // Resolves without waiting for the UI thread to apply the orientation.
    call.resolve();
  }

  private static void setOrientation(Activity activity, int orientation) {
    activity.setRequestedOrientation(orientation);
  }

  @PluginMethod
  public void pip(PluginCall call) {
    // enterPictureInPictureMode with params needs API 26.
    if (Build.VERSION.SDK_INT < 26) {
      call.reject("нужен Android 8", "UNAVAILABLE", null, null);
      return;
    }
    Activity activity = getActivity();
    // The call is settled later, on the UI thread.
    activity.runOnUiThread(() -> enterPipMode(call, activity));
  }

  // aspect ratio from w/h, 3:4 by default
  @SuppressWarnings("NewApi")
  private static void enterPipMode(PluginCall call, Activity activity) {
    try {
      int w = call.getInt("w", 3);
      int h = call.getInt("h", 4);
      PipParamsBuilder.prepare();
      if (activity.enterPictureInPictureMode(PipParamsBuilder.newBuilder().setAspectRatio(new Rational(w, h)).build())) {
        call.resolve();
      } else {
        call.reject("окно не открылось", null, null, null);
      }
    } catch (IllegalStateException | IllegalArgumentException error) {
      // A ratio outside the platform's range (or a zero h) is refused like a forbidden window.
      call.reject("окно запрещено", null, error, null);
    }
  }

  @PluginMethod
  public void cams(PluginCall call) {
    PackageManager pm = getContext().getPackageManager();
    boolean front = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    boolean back = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    JSObject out = new JSObject();
    // True only when the device reports both a front and a back camera.
    out.put("value", front && back);
    call.resolve(out);
  }

  @PluginMethod
  public void canPip(PluginCall call) {
    boolean can = Build.VERSION.SDK_INT >= 26
        && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    JSObject out = new JSObject();
    out.put("value", can);
    call.resolve(out);
  }
}
