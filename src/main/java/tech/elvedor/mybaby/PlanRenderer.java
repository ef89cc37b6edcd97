/*
 * Renders the plan as a bitmap, taking the night-mode Boolean as the apply argument. Mode 0 draws
 * an 8-hour view itself: hour gridlines with labels, sleep and wake segments with captions where
 * they are tall enough, a now line, and feed or event pills stacked down the right side. Any other
 * mode delegates to PlanWidget.drawTimeline over 9 hours. Times become y pixels through
 * TimeToPixelFunction mode 0, which clamps them to the visible window.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.Function;

import org.json.JSONObject;

public final class PlanRenderer implements Function {
    public final int mode;
    public final Context context;
    public final JSONObject snap;
    public final JSONObject plan;
    public final long nowMillis;
    public final long dayStart;
    public final float width;
    public final float height;

    public PlanRenderer(Context context_, JSONObject snap_, JSONObject plan_, long nowMillis_, long dayStart_, float width_, float height_, int mode_) {
        this.mode = mode_;
        this.context = context_;
        this.snap = snap_;
        this.plan = plan_;
        this.nowMillis = nowMillis_;
        this.dayStart = dayStart_;
        this.width = width_;
        this.height = height_;
    }

    @Override
    public final Object apply(Object isNight) {
        switch (this.mode) {
        case 0: {
                boolean night = (Boolean) isNight;
                // createCanvasBitmap returns the bitmap, and its canvas is read back from out[0]
                // after the call.
                Canvas[] out = new Canvas[1];
                Bitmap result = PlanWidget.createCanvasBitmap(context, width, height, out);
                Canvas canvas = out[0];
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                TextPaint text = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                long visibleStart = dayStart;
                // 28,800,000 ms is 8 hours, so mode 0 shows dayStart through dayStart + 8 h.
                long visibleEnd = dayStart + 28800000L;
                // Mode 0 maps into the range 6 to height - 6. For example, with height 300, one
                // hour after the start gives 6 + (1/8) × 288 = 42.
                TimeToPixelFunction y = new TimeToPixelFunction(visibleStart, visibleEnd - visibleStart, height, 0);
                float trackLeft = 36;
                // The track starts 10 px past trackLeft and leaves 104 px on the right for the
                // pills, but is never narrower than 60. For example, width 360 gives 360 - 46 -
                // 104 = 210.
                float trackWidth = Math.max(60, width - (trackLeft + 10) - 104);
                text.setTextSize(10);
                text.setColor(AppStore.themeColor(context, R.color.w_hint, night));
                paint.setColor(AppStore.themeColor(context, R.color.w_track, night));
                DateFormat hourFormat = PlanWidget.timeFormat("h a", snap, plan);
                // When startOfHour(visibleStart) falls before visibleStart, the first line is
                // drawn one hour after it; otherwise the first line is visibleStart itself.
                long cursor = PlanWidget.startOfHour(visibleStart) < visibleStart ? PlanWidget.startOfHour(visibleStart) + 3600000L : visibleStart;
                // The end bound is inclusive, so an hour landing exactly on visibleEnd still gets
                // a line. Each label sits at x 0 with its baseline 3.5 px below the line.
                for (long t = cursor; t <= visibleEnd; t = t + 3600000L) {
                    float lineY = (Float) y.apply(t);
                    canvas.drawRect(trackLeft, lineY - 0.5f, width, lineY + 0.5f, paint);
                    canvas.drawText(hourFormat.format(new Date(t)), 0, lineY + 3.5f, text);
                }
                text.setTextSize(11);
                text.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                float nowY = (Float) y.apply(nowMillis);
                ArrayList segments = PlanWidget.collectSleepSegments(snap, plan, nowMillis);
                int segLength = segments.size();
                for (int si = 0; si < segLength; si++) {
                    TimeSegment segment = (TimeSegment) segments.get(si);
                    // Segments wholly outside the window are skipped. Partly visible ones are
                    // clamped to the edges by the mapper.
                    if (segment.end <= visibleStart || segment.start >= visibleEnd) {
                        continue;
                    }
                    // The 1 px inset at each end leaves a 2 px gap between touching segments.
                    float top = (Float) y.apply(segment.start) + 1f;
                    float bottom = (Float) y.apply(segment.end) - 1f;
                    RectF rect = new RectF(trackLeft + 10, top, trackLeft + 10 + trackWidth, bottom);
                    // A segment spanning 2 px or less comes out non-positive after the insets and
                    // is skipped; this includes segments clamped flat at an edge.
                    if (rect.height() <= 0) {
                        continue;
                    }
                    // The radius is capped at half the height, so short rects draw as pills.
                    float radius = Math.min(10, rect.height() / 2);
                    PlanWidget.drawSegment(context, canvas, rect, radius, nowY, false, segment, night);
                    // A caption needs at least 17 px of height, because its baseline sits 14 px
                    // below the top.
                    if (rect.height() < 17) {
                        continue;
                    }
                    // night takes precedence over sleep. The tag picks a caption from plan, and a
                    // missing one gives an empty string.
                    String tag = segment.night ? "night" : (segment.sleep ? "sleep" : "wake");
                    StringBuilder label = new StringBuilder();
                    label = label.append(plan.optString(tag, "")).append(" · ").append(PlanWidget.formatTime(snap, plan, segment.start)).append("–");
                    // An ongoing segment ends with a bare dash and no end time.
                    label = label.append(segment.ongoing ? "" : PlanWidget.formatTime(snap, plan, segment.end));
                    text.setColor(AppStore.themeColor(context, segment.night ? R.color.w_surface : R.color.w_ink, night));
                    // The caption is cut with an ellipsis to fit trackWidth - 14 px.
                    CharSequence clipped = TextUtils.ellipsize(label.toString(), text, trackWidth - 14, TextUtils.TruncateAt.END);
                    canvas.drawText(clipped, 0, clipped.length(), trackLeft + 18, top + 14, text);
                }
                // The now line is drawn after the segments so it lies on top of them.
                paint.setColor(AppStore.themeColor(context, R.color.w_peach_ink, night));
                canvas.drawRect(trackLeft, nowY - 1, width, nowY + 1, paint);
                text.setTextSize(10.5f);
                ArrayList feedEvents = PlanWidget.collectFeedEvents(snap, plan, nowMillis, true);
                int eventsLength = feedEvents.size();
                // Starting at -1 makes the first centre at least 10, which keeps that pill's 9 px
                // upper half on the canvas.
                float lastLabelBottom = -1;
                eventsLoop: for (int eventIndex = 0; eventIndex < eventsLength; eventIndex++) {
                    FeedMarker event = (FeedMarker) feedEvents.get(eventIndex);
                    if (event.at < visibleStart || event.at > visibleEnd) {
                        continue;
                    }
                    // Each pill spans centre ± 9 and must sit at least 11 past the previous
                    // bottom, which leaves a 2 px gap. For example, a previous bottom of 50 and an
                    // event at y 45 give centre 61 and bottom 70.
                    float centerY = Math.max(lastLabelBottom + 11, (Float) y.apply(event.at));
                    lastLabelBottom = centerY + 9;
                    // Centres only move downward, so once one pill overflows, every later event is
                    // dropped.
                    if (lastLabelBottom > height) {
                        break eventsLoop;
                    }
                    // Labels are capped at 84 px. The pill extends textW + 25 px in from the right
                    // edge, which covers the icon at 11 px and the text at 19 px.
                    CharSequence clippedLabel = TextUtils.ellipsize(event.label, text, 84, TextUtils.TruncateAt.END);
                    float textW = text.measureText(clippedLabel, 0, clippedLabel.length());
                    RectF pill = new RectF(width - textW - 12 - 13, centerY - 9, width, lastLabelBottom);
                    // Events are filled mint, upcoming feeds sun, and past feeds surface with a
                    // track-coloured outline.
                    int fillColor = event.event ? R.color.w_mint : (event.upcoming ? R.color.w_sun : R.color.w_surface);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(AppStore.themeColor(context, fillColor, night));
                    canvas.drawRoundRect(pill, 9, 9, paint);
                    if (!event.event && !event.upcoming) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1);
                        paint.setColor(AppStore.themeColor(context, R.color.w_track, night));
                        canvas.drawRoundRect(pill, 9, 9, paint);
                        // The style is reset to FILL so the next pill's fill is not drawn as an
                        // outline.
                        paint.setStyle(Paint.Style.FILL);
                    }
                    int icon = event.event ? R.drawable.ic_w_stethoscope : R.drawable.ic_w_bottle;
                    int iconColor = event.event ? R.color.w_mint_ink : R.color.w_sun_ink;
                    PlanWidget.drawIcon(context, canvas, icon, iconColor, pill.left + 6 + 5, centerY, 10, night);
                    text.setColor(AppStore.themeColor(context, R.color.w_ink, night));
                    canvas.drawText(clippedLabel, 0, clippedLabel.length(), pill.left + 19, centerY + 3.8f, text);
                }
                return result;
            }
        default: {
                boolean night = (Boolean) isNight;
                // 32,400,000 ms is 9 hours. This is the PlanDayFunction call with hour labels and
                // markers fixed to true.
                return PlanWidget.drawTimeline(context, snap, plan, nowMillis, dayStart, dayStart + 32400000L, width, height, true, true, true, night);
        }
        }
    }
}
