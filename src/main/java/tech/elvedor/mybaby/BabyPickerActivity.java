/*
 * Configures an app widget. It reads the widget id from the launching intent, builds its UI in
 * code, and on OK writes the chosen baby and third-line card kind to widget preferences; for the
 * tall home widget it also writes the milk mode and two extra sections. It then refreshes all
 * widgets. Which blocks appear depends on the widget's provider class and minimum height, and
 * widgets that leave nothing to choose are saved and closed at once. The section picker keeps
 * slotValues and activeSlot as shared state and rebuilds its views from them after each tap.
 */
package tech.elvedor.mybaby;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyPickerActivity extends Activity {
    /**
     * Sentinel for an absent widget id; if widgetId keeps this value, onCreate finishes at once.
     */
    public static final int NONE = AppWidgetManager.INVALID_APPWIDGET_ID;
    public int widgetId = NONE;
    /**
     * Only the tall home widget UI creates this group, and save uses its non-null value to decide
     * whether to write the milk and section keys.
     */
    public RadioGroup milkGroup;
    public boolean isHomeWidget;
    public float density;
    /**
     * True when the widget has no third-line choice; save then leaves the third key untouched.
     */
    public boolean fixedWidget;
    public boolean tallHomeWidget;
    /**
     * Section keys for slot 1 and slot 2. onCreate loads them from preferences, row taps in
     * populateSlots change them, and save writes them.
     */
    public final String[] slotValues = new String[2];
    /**
     * 0 or 1: the slot that the next tapped section row fills.
     */
    public int activeSlot;
    public LinearLayout slotContainer;
    public LinearLayout optionList;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // Canceled is set before any early finish, so the host gets RESULT_CANCELED unless save
        // runs.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, NONE);
        if (widgetId == NONE) { finish(); return; }

        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(widgetId);
        // If there is no provider info, the empty name matches no widget class and every widget
        // flag below stays false.
        String provider = info != null ? info.provider.getClassName() : "";
        // Plan is baby-agnostic by default (shows all babies); others are single-baby.
        boolean planWidget = PlanWidget.class.getName().equals(provider);
        isHomeWidget = HomeWidget.class.getName().equals(provider);
        Bundle widgetOptions = AppWidgetManager.getInstance(this).getAppWidgetOptions(widgetId);
        int minHeightDp = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
        // A minimum height of 0 (no size reported) or at least 330 dp counts as tall; e.g. 250 dp
        // gives the short home layout.
        tallHomeWidget = isHomeWidget && (minHeightDp == 0 || minHeightDp >= 330);
        // These widgets have no third-line choice, so with fewer than two babies
        // there is nothing to pick. The home widget always opens the picker.
        fixedWidget = planWidget || CalWidget.class.getName().equals(provider)
                || HealthWidget.class.getName().equals(provider)
                || OutfitWidget.class.getName().equals(provider)
                || tallHomeWidget;

        JSONArray babies = AppStore.loadBabies(this);
        // A fixed non-home widget with zero or one baby is saved with no baby and closes with
        // RESULT_OK without showing any UI. The tall home widget is fixed too, but it always
        // continues.
        if (fixedWidget && babies.length() < 2 && !isHomeWidget) {
            save(null, null);
            return;
        }

        density = getResources().getDisplayMetrics().density;
        // 20 dp in pixels; e.g. a density of 2.0 gives 40.
        int pad = (int) (20 * density);
        LinearLayout col = new LinearLayout(this);
        col.setOrientation(LinearLayout.VERTICAL);
        col.setPadding(pad, pad, pad, pad);
        RadioGroup babyGroup = new RadioGroup(this);

        // With fewer than two babies no baby choices exist, so checkedTag returns null and save
        // removes the baby key.
        if (babies.length() >= 2) {
            col.addView(header(pad, getString(R.string.widget_pick_baby)));
            String current = AppStore.loadBabyId(this, widgetId);
            if (planWidget) {
                // The "all babies" option has tag "", which save turns into null, removing the
                // key.
                RadioButton all = option(getString(R.string.widget_all_babies), "");
                babyGroup.addView(all);
                if (current == null) all.setChecked(true);
            }
            for (int i = 0; i < babies.length(); i++) {
                JSONObject b = babies.optJSONObject(i);
                if (b == null) continue;
                String id = b.optString("id", "");
                RadioButton rb = option(b.optString("name", ""), id);
                babyGroup.addView(rb);
                // Without a saved baby, non-plan widgets preselect the first baby; for the plan
                // widget, "all" stays checked.
                if (id.equals(current) || (current == null && i == 0 && !planWidget)) rb.setChecked(true);
            }
            col.addView(babyGroup);
        }

        // Created even when hidden so the OK listener can read it; save ignores its result for
        // fixed widgets.
        RadioGroup thirdGroup = new RadioGroup(this);
        if (!fixedWidget) {
            col.addView(header(pad, getString(R.string.widget_third)));
            String[] thirds = AppStore.cardKinds;
            // Labels pair with AppStore.cardKinds by index, so both must keep the same order and
            // cardKinds must be at least this long.
            int[] thirdLabels = {R.string.widget_auto, R.string.widget_walk, R.string.widget_dose, R.string.widget_feed_next,
                    R.string.widget_next_sleep, R.string.widget_due, R.string.widget_leap, R.string.widget_weight, R.string.widget_age};
            String thirdCur = AppStore.widgetPrefs(this).getString("third:" + widgetId, "auto");
            for (int i = 0; i < thirdLabels.length; i++) {
                RadioButton rb = option(getString(thirdLabels[i]), thirds[i]);
                thirdGroup.addView(rb);
                if (thirds[i].equals(thirdCur)) rb.setChecked(true);
            }
            col.addView(thirdGroup);
        }

        if (tallHomeWidget) {
            col.addView(header(pad, getString(R.string.hub_milk)));
            milkGroup = new RadioGroup(this);
            String[] milks = {"auto", "breast", "bottle"};
            int[] milkLabels = {R.string.widget_auto, R.string.hub_breast, R.string.hub_bottle};
            // Milk and section choices live in the "mybaby.widget" file under keys built by
            // WidgetUtils.hubKey.
            SharedPreferences widgetPrefs = getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
            String milkCurrent = widgetPrefs.getString(WidgetUtils.hubKey(widgetId, "milk"), "auto");
            for (int i = 0; i < milks.length; i++) {
                RadioButton rb = option(getString(milkLabels[i]), milks[i]);
                milkGroup.addView(rb);
                rb.setChecked(milks[i].equals(milkCurrent));
            }
            col.addView(milkGroup);

            String firstCurrent = widgetPrefs.getString(WidgetUtils.hubKey(widgetId, "first"), "sounds");
            String secondCurrent = widgetPrefs.getString(WidgetUtils.hubKey(widgetId, "second"), "health");
            // The saved pair goes through AppStore.resolveSections before use, just as save does
            // before writing.
            String[] resolved = AppStore.resolveSections(firstCurrent, secondCurrent);
            slotValues[0] = resolved[0];
            slotValues[1] = resolved[1];
            col.addView(header(pad, getString(R.string.hub_extras)));
            slotContainer = new LinearLayout(this);
            col.addView(slotContainer);
            optionList = new LinearLayout(this);
            optionList.setOrientation(LinearLayout.VERTICAL);
            optionList.setPadding(0, (int) (8 * density), 0, 0);
            col.addView(optionList);
            // Must come after slotContainer, optionList and density are set, because it builds its
            // views from them.
            populateSlots();
        }

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        // The groups are read when OK is tapped, so the selections current at that moment are
        // saved.
        ok.setOnClickListener(v -> save(checkedTag(babyGroup), checkedTag(thirdGroup)));
        LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        okLp.topMargin = pad;
        col.addView(ok, okLp);

        ScrollView scroll = new ScrollView(this);
        scroll.setFitsSystemWindows(true);
        scroll.addView(col);
        setContentView(scroll);
    }

    public final void save(String babyId, String third) {
        int id = widgetId;
        // An empty id (the "all babies" tag) is treated like no id.
        if (babyId == null || babyId.isEmpty()) babyId = null;
        android.content.SharedPreferences.Editor e = AppStore.widgetPrefs(this).edit();
        if (babyId == null) e.remove("baby:" + id); else e.putString("baby:" + id, babyId);
        e.apply();
        if (!fixedWidget) {
            // A third-line block with nothing checked is saved as "auto".
            if (third == null) third = "auto";
            AppStore.widgetPrefs(this).edit().putString("third:" + id, third).apply();
        }
        if (isHomeWidget && milkGroup != null) {
            String[] resolved = AppStore.resolveSections(slotValues[0], slotValues[1]);
            getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit()
                    .putString(WidgetUtils.hubKey(id, "milk"), checkedTag(milkGroup))
                    .putString(WidgetUtils.hubKey(id, "first"), resolved[0])
                    .putString(WidgetUtils.hubKey(id, "second"), resolved[1])
                    .apply();
        }
        AppStore.refreshAllWidgets(this);
        // Widget configuration returns the widget id with RESULT_OK to confirm the setup.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        finish();
    }

    public final RadioButton option(String label, String tag) {
        RadioButton rb = new RadioButton(this);
        rb.setText(label);
        rb.setTag(tag);
        rb.setTextSize(16);
        return rb;
    }

    /**
     * Returns the checked button's tag, or null when nothing is checked or the tag is null.
     */
    public static String checkedTag(RadioGroup group) {
        int id = group.getCheckedRadioButtonId();
        if (id == View.NO_ID) return null;
        Object tag = group.findViewById(id).getTag();
        return tag == null ? null : tag.toString();
    }

    /**
     * Rounds to the nearest pixel; e.g. 12 dp at a density of 2.75 is 33 px.
     */
    public final int dp(float value) {
        return Math.round(value * density);
    }

    /**
     * Rebuilds both slot cards and the whole option list from slotValues and activeSlot, so it is
     * called after every change to either.
     */
    public final void populateSlots() {
        slotContainer.removeAllViews();
        for (int i = 0; i < 2; i++) {
            int slot = i;
            boolean active = slot == activeSlot;
            LinearLayout card = new LinearLayout(this);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding(dp(12), dp(8), dp(12), dp(8));
            // The active card gets a lavender fill with an ink stroke; the others get a
            // transparent fill with a hint-colored stroke.
            card.setBackground(roundedBackground(active ? getColor(R.color.w_lav) : Color.TRANSPARENT,
                    active ? R.color.w_lav_ink : R.color.w_hint, 14));
            // "{n}" in the label is replaced by the 1-based slot number.
            TextView slotText = label(12, getString(R.string.hub_slot).replace("{n}", String.valueOf(slot + 1)));
            TextView section = label(16, getString(WidgetUtils.findHubStyle(slotValues[slot])[0]));
            if (active) {
                slotText.setTextColor(getColor(R.color.w_ink));
                section.setTextColor(getColor(R.color.w_ink));
            } else {
                slotText.setAlpha(0.7f);
            }
            card.addView(slotText);
            card.addView(section);
            card.setOnClickListener(v -> { activeSlot = slot; populateSlots(); });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            if (slot == 1) lp.setMarginStart(dp(8));
            slotContainer.addView(card, lp);
        }
        optionList.removeAllViews();
        for (String key : AppStore.sectionKeys) {
            int[] style = WidgetUtils.findHubStyle(key);
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(52));
            TypedValue attrValue = new TypedValue();
            // Resolves the theme's selectable background so the row shows touch feedback.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, attrValue, true);
            row.setBackgroundResource(attrValue.resourceId);

            FrameLayout badge = new FrameLayout(this);
            // A radius of -1 makes an oval badge, and stroke 0 leaves it unoutlined.
            badge.setBackground(roundedBackground(getColor(style[2]), 0, -1));
            ImageView icon = new ImageView(this);
            icon.setImageResource(style[1]);
            icon.setColorFilter(getColor(R.color.w_ink));
            badge.addView(icon, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.CENTER));
            row.addView(badge, new LinearLayout.LayoutParams(dp(36), dp(36)));

            TextView title = label(16, getString(style[0]));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.setMarginStart(dp(12));
            lp.setMarginEnd(dp(8));
            row.addView(title, lp);

            // If the key already fills the other slot, conflicts is that slot's index, otherwise
            // -1. E.g. with activeSlot 0 and slots {sounds, health}, the health row gets conflicts
            // 1.
            int conflicts = key.equals(slotValues[1 - activeSlot]) ? 1 - activeSlot : -1;
            if (conflicts >= 0) {
                TextView slotText = label(13, getString(R.string.hub_slot).replace("{n}", String.valueOf(conflicts + 1)));
                slotText.setAlpha(0.7f);
                row.addView(slotText);
            } else {
                RadioButton selected = new RadioButton(this);
                selected.setChecked(key.equals(slotValues[activeSlot]));
                // The radio button only shows state; the row's click listener does the work.
                selected.setClickable(false);
                selected.setFocusable(false);
                selected.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                row.addView(selected);
            }
            row.setOnClickListener(v -> {
                if (conflicts >= 0) {
                    // Tapping a key held by the other slot switches to that slot instead of
                    // copying the key, so the two slots never get the same key through taps.
                    activeSlot = conflicts;
                    populateSlots();
                    return;
                }
                // Fills the active slot, then moves to the other one; e.g. with active slot 0, a
                // tap on a key sets slotValues[0] and makes slot 1 active.
                slotValues[activeSlot] = key;
                activeSlot = 1 - activeSlot;
                populateSlots();
            });
            optionList.addView(row);
        }
    }

    public final TextView label(int size, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(size);
        // Uses the theme's primary text color; the TypedArray is recycled once it has been read.
        TypedArray attrs = obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        tv.setTextColor(attrs.getColorStateList(0));
        attrs.recycle();
        return tv;
    }

    public final TextView header(int pad, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(20);
        tv.setGravity(Gravity.START);
        tv.setPadding(0, pad / 2, 0, pad / 2);
        return tv;
    }

    public final GradientDrawable roundedBackground(int fill, int stroke, int radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        // A negative radius selects an oval; otherwise radiusDp is converted to pixels.
        if (radiusDp < 0) shape.setShape(GradientDrawable.OVAL);
        else shape.setCornerRadius(dp(radiusDp));
        if (fill != Color.TRANSPARENT) shape.setColor(fill);
        // stroke is a color resource id; 0 means no outline, otherwise the outline is 1.5 dp wide.
        if (stroke != 0) shape.setStroke(dp(1.5f), getColor(stroke));
        return shape;
    }
}
