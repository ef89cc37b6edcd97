/*
 * Draws the family note widget from the stored snapshot's note object and handles the broadcast
 * sent by its seen button. Each redraw reads the note, the local seen marks in the mybaby.widget
 * preferences and the session, then shows either the note paper or an empty card. Pressing seen
 * sends ACTION_SEEN with the note id back to onReceive, which passes a WidgetFollowUpTask to
 * Refresh.runWithTimeout together with the goAsync result.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONObject;

/**
 * Виджет «Записка семьи».
 */
public class NoteWidget extends AppWidgetProvider {
    public static final int ZERO = 0;
    /** Сколько показывать только «не» после нажатия «записка увидена». */
    private static final long SEEN_MS = 60_000L;
    /**
     * Custom action for the seen button; onReceive acts only on intents with this action and a
     * note id in EXTRA_NOTE.
     */
    private static final String ACTION_SEEN = "tech.elvedor.mybaby.NOTE_SEEN";
    private static final String EXTRA_NOTE = "note";

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        for (int id : ids) manager.updateAppWidget(id, buildRemoteViews(context, id));
    }

    /**
     * Обновляет все виджеты записки.
     */
    public static void updateAll(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        // Redraws every placed widget of this provider, asking the manager for all ids registered
        // under NoteWidget.
        for (int id : mgr.getAppWidgetIds(
            new ComponentName(context, NoteWidget.class))) {
            mgr.updateAppWidget(id, buildRemoteViews(context, id));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super runs first so the standard widget broadcasts still reach onUpdate; the seen
        // handling below only adds to that.
        super.onReceive(context, intent);
        String noteId = intent.getStringExtra(EXTRA_NOTE);
        // Any other action, or ACTION_SEEN without a note id, ends here.
        if (!ACTION_SEEN.equals(intent.getAction()) || noteId == null) return;
        // Отметка «увидел(а)» обрабатывается в фоне, пока держится goAsync().
        Context app = context.getApplicationContext();
        // The application context is passed because the receiver's context belongs to this one
        // broadcast, while the task keeps running after onReceive returns, held open by the
        // goAsync result.
        Refresh.runWithTimeout(goAsync(), new WidgetFollowUpTask(app, noteId, 2));
    }

    public static RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.note_widget);
        JSONObject snapshot = AppStore.loadSnapshot(context);
        JSONObject note = snapshot != null ? snapshot.optJSONObject("note") : null;
        // Отметка «увидел(а)» хранится локально.
        SharedPreferences prefs = context.getSharedPreferences("mybaby.widget",
            Context.MODE_PRIVATE);
        // A note without a non-blank id can never match the stored seen id, so it is never treated
        // as seen and never gets a seen button.
        String noteId = note != null ? AppStore.optNonBlankString(note, "id") : null;
        boolean justSeen = noteId != null && noteId.equals(prefs.getString("noteSeenId", null));
        long seenAt = prefs.getLong("noteSeenAt", 0);
        boolean seenSynced = prefs.getBoolean("noteSeenOk", false);
        // Once the seen mark for this note is synced (noteSeenOk), the text is dropped and the
        // widget falls back to the empty card, as if there were no note.
        String text = justSeen && seenSynced ? null
            : (note != null ? AppStore.optNonBlankString(note, "text") : null);
        // showSeen covers an unsynced seen mark for at most SEEN_MS after noteSeenAt: with seenAt
        // = T and now = T + 30000, 30000 < 60000 gives true; at T + 61000 it is false and the
        // normal status returns.
        boolean showSeen = justSeen && !seenSynced && System.currentTimeMillis() - seenAt < SEEN_MS;
        // Кнопка «увидел(а)» нужна только при известной записке и активной сессии.
        boolean hasSession = WidgetQueue.loadSession(
            context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)) != null;
        // Per-widget request codes: piBase for the root tap and piBase + 1 for the seen button, so
        // widget 7 uses 70 and 71. Distinct codes stop FLAG_UPDATE_CURRENT from overwriting one
        // widget's or one button's extras with another's.
        int piBase = appWidgetId * 10;

        views.setViewVisibility(R.id.note_paper, text != null ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.note_empty, text != null ? View.GONE : View.VISIBLE);
        // The card's background switches between paper and the plain widget card together with the
        // two visibility flags above.
        views.setInt(R.id.root, "setBackgroundResource",
            text != null ? R.drawable.note_paper : R.drawable.widget_card);

        boolean alone = note != null && note.optBoolean("alone", false);
        if (text != null) {
            String head = AppStore.optNonBlankString(note, "head");
            views.setTextViewText(R.id.note_head, head != null ? head : "");
            views.setTextViewText(R.id.note_text, text);

            // While showSeen holds, the status line shows the note's "not" string in the soft
            // paper colour instead of its "status" string; a missing string hides the line.
            String statusText = AppStore.optNonBlankString(note, showSeen ? "not" : "status");
            views.setViewVisibility(R.id.note_status,
                statusText != null ? View.VISIBLE : View.GONE);
            views.setTextViewText(R.id.note_status, statusText != null ? statusText : "");
            views.setTextColor(R.id.note_status, context.getColor(
                showSeen ? R.color.w_paper_soft : R.color.w_mint_ink));
            // The seen button needs a note id and a session, and stays hidden during the showSeen
            // window.
            boolean showSeenAction = noteId != null && hasSession && !showSeen;
            views.setViewVisibility(R.id.note_seen,
                showSeenAction ? View.VISIBLE : View.GONE);
            if (showSeenAction) {
                String seenLabel = AppStore.optNonBlankString(note, "seen");
                views.setTextViewText(R.id.note_seen_text,
                    seenLabel != null ? seenLabel : "");
                views.setOnClickPendingIntent(R.id.note_seen,
                    PendingIntent.getBroadcast(context, piBase + 1,
                        new Intent(context, NoteWidget.class).setAction(ACTION_SEEN)
                            .putExtra(EXTRA_NOTE, noteId),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            // Asks for an alarm at the moment the showSeen window closes, because nothing else
            // here changes the view when that time passes.
            if (showSeen) Refresh.scheduleAlarm(context, seenAt + SEEN_MS, 27);
        } else if (note != null) {
            // A note with no text, or with a synced seen mark, shows the empty state: the none
            // line, plus invite when alone or leave otherwise. A missing string leaves note_leave
            // with the text it already has.
            String none = AppStore.optNonBlankString(note, "none");
            views.setTextViewText(R.id.note_none, none != null ? none : "");
            String leave = AppStore.optNonBlankString(note, alone ? "invite" : "leave");
            if (leave != null) views.setTextViewText(R.id.note_leave, leave);
        }

        // Без записки и в одиночестве тап ведёт в «семью», иначе к запискам.
        Intent open = new Intent(Intent.ACTION_VIEW,
            Uri.parse("mybaby://open/" + ((text != null || !alone) ? "notes" : "family")))
            .setClass(context, MainActivity.class);
        // The root tap opens MainActivity with the mybaby URI chosen above; a missing note counts
        // as not alone, so it opens notes.
        views.setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(context, piBase, open,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }
}
