/*
 * Shows a dialog-sized window where the user logs a diaper as wet, dirty or both, then offers Undo
 * once the entry is saved. onCreate restores state from the saved bundle or the launch intent, and
 * sends the request to MainActivity through a deep link when there is no widget session or baby.
 * buildUi rebuilds the whole view tree from the busy, saved, kind, resultCode and tapData fields,
 * so every state change is shown by calling it again. startSave and startUndo set busy and run a
 * DiaperTask on a background thread, and onSaveInstanceState stores the same fields so a recreated
 * activity restarts an interrupted save or undo.
 */
package tech.elvedor.mybaby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import data.DiaperSaver;
import widget.WidgetSession;
import tasks.WidgetRunnable;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/// Dialog-style picker for logging a diaper: the user picks wet / dirty /
/// both, and can undo once the entry is saved.
public class DiaperPickerActivity extends Activity {
    /**
     * buildUi hides the error line while resultCode equals this value, so a fresh picker, whose
     * resultCode starts at 0, shows no error.
     */
    public static final int DEFAULT_CODE = 0;

    public WidgetSession session;
    public DiaperSaver saver;
    public String babyId;
    /**
     * Restored from the bundle on recreation, so a resumed save keeps the same id; a new random
     * UUID is made only on first creation.
     */
    public String requestId;
    public String kind;
    public long tapAt;
    /**
     * When non-null after a save, buildUi offers an Undo button; it is kept across recreation as
     * its JSON string.
     */
    public org.json.JSONObject tapData;
    /**
     * Together with busy, this picks which of the three views buildUi shows: progress,
     * confirmation, or the kind choices.
     */
    public boolean saved;
    /**
     * While true, new saves and undos are refused, buttons are disabled, tapping outside does not
     * dismiss, and onNewIntent drops incoming intents.
     */
    public boolean busy;
    public boolean undoing;
    /**
     * In the confirmation view, 208 hides the kind label, and -1 with a non-empty widget queue
     * adds the queued note.
     */
    public int resultCode;

    public LinearLayout root;

    /// Applies the language stored in the widget snapshot to the base
    /// context, so the picker renders in that language instead of the
    /// device locale.
    @Override
    public final void attachBaseContext(Context base) {
        String lang = AppStore.optNonBlankString(
                AppStore.loadSnapshot(base), "lang");
        // With no stored language, the base context is passed through unchanged and the device
        // locale applies.
        if (lang != null) {
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocale(Locale.forLanguageTag(lang));
            // Layout direction follows the new locale, so a right-to-left language also mirrors
            // the layout.
            config.setLayoutDirection(config.getLocales().get(0));
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);

        session = WidgetQueue.loadSession(
                getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE));
        // The bundle wins over the intent extra so recreation keeps the same baby; the session's
        // baby is only a fallback.
        babyId = saved != null
                ? saved.getString("baby")
                : getIntent().getStringExtra("baby");
        if (babyId == null && session != null) {
            babyId = session.babyId;
        }
        // An empty id is treated like a missing one; a non-null id is URL-encoded into the query,
        // so "a b" becomes "a%20b".
        if (session == null || babyId == null || babyId.isEmpty()) {
            // No session or baby to save against — hand the request to the app.
            Intent open = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mybaby://open/diaper"
                            + (babyId == null ? "" : "?baby=" + Uri.encode(babyId))));
            open.setClass(this, MainActivity.class);
            startActivity(open);
            finish();
            return;
        }
        saver = new DiaperSaver(getApplicationContext(), session, babyId);
        requestId = saved != null ? saved.getString("id") : UUID.randomUUID().toString();
        if (saved != null) {
            kind = saved.getString("kind");
            tapAt = saved.getLong("at");
            this.saved = saved.getBoolean("saved");
            resultCode = saved.getInt("code");
            undoing = saved.getBoolean("undoing");
            // Malformed JSON is swallowed, leaving tapData null, which only hides the Undo button.
            try {
                if (saved.getString("tap") != null) {
                    tapData = new org.json.JSONObject(saved.getString("tap"));
                }
            } catch (Exception ignore) { }
        }

        buildUi();
        // busy is read from the bundle, not the field; the field is still false here, so the
        // guards in startSave and startUndo let the resumed work start.
        if (saved != null && saved.getBoolean("busy")) {
            if (undoing) {
                startUndo();
            } else if ("wet".equals(kind) || "dirty".equals(kind) || "both".equals(kind)) {
                startSave();
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When idle, this instance closes and the intent is relaunched so a fresh instance reads
        // its extras.
        if (!busy) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        // Keys must match those read back in onCreate.
        out.putString("baby", babyId);
        out.putString("id", requestId);
        out.putString("kind", kind);
        out.putLong("at", tapAt);
        out.putBoolean("saved", saved);
        out.putBoolean("busy", busy);
        out.putBoolean("undoing", undoing);
        out.putInt("code", resultCode);
        if (tapData != null) {
            out.putString("tap", tapData.toString());
        }
        super.onSaveInstanceState(out);
    }

    // -- views ------------------------------------------------------------

    public final void buildUi() {
        // A new root is built on every call and replaces the old view tree through setContentView
        // below.
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(22);
        root.setPadding(pad, dp(18), pad, dp(14));
        GradientDrawable card = new GradientDrawable();
        card.setColor(getResources().getColor(R.color.w_surface, getTheme()));
        card.setCornerRadius(dp(24));
        root.setBackground(card);

        addText(21, getString(R.string.short_diaper), R.color.w_ink).setTypeface(null, android.graphics.Typeface.BOLD);
        String babyName = AppStore.optNonBlankString(
                AppStore.loadBabySnapshot(this, babyId), "babyName");
        if (babyName != null && !babyName.isEmpty()) {
            addText(14, babyName, R.color.w_muted);
        }

        if (busy) {
            addText(16, getString(R.string.diaper_saving), R.color.w_muted);
        } else if (saved) {
            String suffix = "";
            // Any kind other than wet or dirty is labelled as both.
            if (kind != null && resultCode != 208) {
                int labelRes = "wet".equals(kind) ? R.string.diaper_wet
                        : "dirty".equals(kind) ? R.string.diaper_dirty : R.string.diaper_both;
                suffix = ": " + getString(labelRes);
            }
            String confirmation = getString(R.string.diaper_saved) + suffix;
            addText(18, confirmation, R.color.w_ink);
            if (resultCode == -1 && WidgetQueue.getQueue(getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)).length() > 0) {
                addText(14, getString(R.string.diaper_queued), R.color.w_muted);
            }
            if (tapData != null) {
                // Undo is offered only when tapData was set by the save.
                addButton(getString(R.string.diaper_undo), true, new DiaperTask(this, 0));
            }
            addButton(getString(R.string.diaper_done), false, new DiaperTask(this, 1));
        } else {
            if (WidgetQueue.isFailure(resultCode) && resultCode != DEFAULT_CODE) {
                addText(15, getString(R.string.diaper_error), R.color.w_peach_ink);
            }
            for (String k : new String[] { "wet", "dirty", "both" }) {
                int labelRes = "wet".equals(k) ? R.string.diaper_wet
                        : "dirty".equals(k) ? R.string.diaper_dirty : R.string.diaper_both;
                // Each kind button runs a WidgetRunnable with code 20 and that kind string.
                addButton(getString(labelRes), true, new WidgetRunnable(20, this, k));
            }
            addButton(getString(R.string.diaper_cancel), false, new DiaperTask(this, 1));
        }

        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(false);
        scroll.addView(root);
        setContentView(scroll);

        // Dismissal by tapping outside is blocked while a save or undo runs.
        setFinishOnTouchOutside(!busy);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // Caps the width at 360dp but leaves a 16dp margin on each side; at density 2 on a
        // 600px-wide screen, min(720, 600 - 64) gives 536px.
        int width = Math.min(dp(360), getResources().getDisplayMetrics().widthPixels - dp(32));
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final TextView addText(int sp, String text, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(getResources().getColor(color, getTheme()));
        view.setPadding(0, dp(4), 0, dp(8));
        root.addView(view);
        return view;
    }

    public final void addButton(String label, boolean primary, Runnable onClick) {
        Button button = new Button(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setTextSize(17);
        button.setMinHeight(dp(52));
        int ink = getResources().getColor(primary ? R.color.w_ink : R.color.w_muted, getTheme());
        button.setTextColor(ink);
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(primary
                ? getResources().getColor(R.color.w_mint, getTheme()) : Color.TRANSPARENT);
        fill.setCornerRadius(dp(16));
        button.setBackground(fill);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(8);
        root.addView(button, params);
        // Buttons are disabled while busy, so repeat taps cannot start a second save.
        button.setEnabled(!busy);
        button.setOnClickListener(v -> onClick.run());
    }

    // -- actions ----------------------------------------------------------

    public final void startSave() {
        // Refuses a second save while one runs or after the entry is already saved.
        if (busy || saved) {
            return;
        }
        busy = true;
        undoing = false;
        // The UI is rebuilt first so the saving text and disabled buttons show before the thread
        // starts.
        buildUi();
        // The save runs off the main thread; code 2 selects the save work in DiaperTask.
        new Thread(new DiaperTask(this, 2), "diaper-save").start();
    }

    public final void startUndo() {
        // Undo needs a finished save and no work in progress.
        if (busy || !saved) {
            return;
        }
        busy = true;
        undoing = true;
        buildUi();
        // Code 3 selects the undo work in DiaperTask.
        new Thread(new DiaperTask(this, 3), "diaper-undo").start();
    }

    // -- helpers ----------------------------------------------------------

    public final int dp(int value) {
        // Rounds to the nearest pixel: at density 2.625, dp(22) is 57.75, which rounds to 58.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

}
