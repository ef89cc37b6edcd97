/*
 * Draws the photo widget: it decodes the baby's photo to the widget's largest size, shows it with
 * a shade or hides both, and overlays a name and age caption with the WakeWidget click intent.
 * Each update, and each size change, rebuilds the whole view.
 */
package tech.elvedor.mybaby;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

import org.json.JSONObject;

import strings.StringConcat;

/**
 * Виджет «с фото»: фото на фоне и подпись с именем и возрастом поверх.
 */
public class PhotoWidget extends AppWidgetProvider {
    public static final int ZERO = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        for (int appWidgetId : ids) manager.updateAppWidget(appWidgetId, buildRemoteViews(context, appWidgetId));
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager,
                                          int appWidgetId, Bundle newOptions) {
        // Only this widget is rebuilt, because its new size changes the decode limits.
        manager.updateAppWidget(appWidgetId, buildRemoteViews(context, appWidgetId));
    }

    public static RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.photo_widget);
        String babyId = AppStore.loadBabyId(context, appWidgetId);
        JSONObject snapshot = AppStore.loadBabySnapshot(context, babyId);
        // Фото декодируется под максимальный размер виджета, а без него — под экран.
        File photo = AppStore.photoFile(context, babyId);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Bundle options = manager.getAppWidgetOptions(appWidgetId);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // getInt returns 0 when the option is absent, which selects the screen-based fallback
        // below.
        int widthDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int heightDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        int fallbackLimit = Math.max(metrics.widthPixels, metrics.heightPixels);
        // For example, 200 dp at density 2.0 gives 400 px; with no option, a 1080 × 2340 screen
        // gives 2340 for both limits.
        int limitWidth = widthDp > 0 ? (int) Math.ceil(widthDp * metrics.density) : fallbackLimit;
        int limitHeight = heightDp > 0 ? (int) Math.ceil(heightDp * metrics.density) : fallbackLimit;
        Bitmap bitmap = WidgetUtils.decodeSampledBitmap(photo, limitWidth, limitHeight);
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.photo, bitmap);
            views.setViewVisibility(R.id.photo, View.VISIBLE);
            views.setViewVisibility(R.id.shade, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.photo, View.GONE);
            views.setViewVisibility(R.id.shade, View.GONE);
        }

        String age = AppStore.optNonBlankString(snapshot, "ageText");
        String name = AppStore.optNonBlankString(snapshot, "babyName");
        // The caption is name · age when both exist, the name alone when there is no age, and the
        // age alone when there is no name.
        if (name != null) age = age == null ? name : StringConcat.join(name, " · ", age);
        views.setTextViewText(R.id.age, age != null ? age : "");
        // White text is used only over the photo; without it, the layout's own text colour stays.
        if (bitmap != null) views.setTextColor(R.id.age, Color.WHITE);

        WakeWidget.setClickIntent(context, views, appWidgetId, babyId);
        return views;
    }
}
