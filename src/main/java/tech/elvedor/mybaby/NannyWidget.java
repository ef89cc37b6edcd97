/*
 * Renders a widget showing whether a nanny session is running, from the snapshot's nanny object
 * and the strings in nannyText. buildViews picks one of three states: with no strings everything
 * is blank; with a nanny object it shows the start time, "who", "power" and a watch button;
 * otherwise it shows the title, the "nobody" text and a start button. The whole widget opens the
 * app through a mybaby deep link chosen by that state.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class NannyWidget extends AppWidgetProvider {
  @Override public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int appWidgetId : appWidgetIds) {
      appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId));
    }
  }

  public static RemoteViews buildViews(Context context, int appWidgetId) {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.nanny_widget);
    JSONObject snapshot = AppStore.loadSnapshot(context);
    JSONObject nanny = snapshot != null ? snapshot.optJSONObject("nanny") : null;

    String since = nanny != null ? AppStore.optNonBlankString(nanny, "since") : null;
    long sinceMs = since != null ? WidgetUtils.parseIsoTime(since) : -1;
    // A since that yields no positive time leaves sinceText empty, so {t} in the "at" template is
    // replaced with nothing.
    String sinceText = sinceMs > 0 ? DateFormat.getTimeFormat(context).format(new Date(sinceMs)) : "";

    JSONObject text = snapshot != null ? snapshot.optJSONObject("nannyText") : null;
    Locale locale = Locale.getDefault();
    String top = ""; String big; String sub; String btn; boolean active; String target = "nanny";
    if (text == null) {
      active = false;
      big = sub = btn = "";
    } else if (active = nanny != null) {
      String t = text.optString("at", "").replace("{t}", sinceText);
      // Upper-cases only the first character in the default locale, so a template "since {t}" with
      // 14:05 becomes "Since 14:05".
      top = t.isEmpty() ? t : t.substring(0, 1).toUpperCase(locale) + t.substring(1);
      big = nanny.optString("who", "");
      String power = AppStore.optNonBlankString(nanny, "power");
      sub = power != null ? power : "";
      btn = text.optString("watch", "");
      // The link target follows the state: nanny?watch=1 with a running session, crib without one,
      // and plain nanny when no strings are loaded.
      target = "nanny?watch=1";
    } else {
      top = text.optString("title", "");
      big = text.optString("nobody", "");
      sub = "";
      btn = text.optString("start", "");
      target = "crib";
    }

    // top is written only when non-empty; otherwise the layout's own text for that view stays.
    if (!top.isEmpty()) views.setTextViewText(R.id.nanny_top, top);
    views.setTextViewText(R.id.nanny_big, big);
    views.setTextViewText(R.id.nanny_sub, sub);
    // Empty sub and button texts collapse their views instead of leaving blank space.
    views.setViewVisibility(R.id.nanny_sub, sub.isEmpty() ? View.GONE : View.VISIBLE);
    views.setTextViewText(R.id.nanny_btn, btn);
    views.setViewVisibility(R.id.nanny_btn, btn.isEmpty() ? View.GONE : View.VISIBLE);
    views.setInt(R.id.nanny_btn, "setBackgroundResource",
        active ? R.drawable.nanny_btn_mint : R.drawable.nanny_btn_lav);

    // One click target per widget, so request code appWidgetId*10 keeps each widget's
    // PendingIntent distinct; widget 4 uses 40.
    PendingIntent pi = PendingIntent.getActivity(context, appWidgetId * 10,
        new Intent(Intent.ACTION_VIEW, Uri.parse("mybaby://open/" + target))
            .setClass(context, MainActivity.class),
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.root, pi);

    return views;
  }

  public static final int DEFAULT_CODE;

  static {
    DEFAULT_CODE = 0;
  }
}
