/*
 * Gathers a cue's text and placement, then build copies these fields into a TextCue and fills the
 * remaining ones with fixed defaults.
 */
package cues;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import androidx.media3.common.text.Cue;

/** Collects a text cue's text and placement; unset numbers keep their "unset" values. */
public final class CueBuilder {
    /**
     * Starts as an empty SpannableStringBuilder, so text is non-null unless a caller sets it to
     * null.
     */
    public CharSequence text = new SpannableStringBuilder();
    public float line = Cue.DIMEN_UNSET;
    public int lineType = Cue.TYPE_UNSET;
    public int lineAnchor = Cue.TYPE_UNSET;
    public float position = Cue.DIMEN_UNSET;
    public float size = Cue.DIMEN_UNSET;
    public float textSize = Cue.DIMEN_UNSET;
    public int textSizeType = Cue.TYPE_UNSET;
    public int verticalType = Cue.TYPE_UNSET;

    public TextCue build() {
        // Alignments and bitmap are null, positionAnchor and bitmapHeight are unset, window colour
        // is black but flagged as unset, and shear and zIndex are 0.
        return new TextCue(text, null, null, null, line, lineType, lineAnchor, position, Cue.TYPE_UNSET,
                textSizeType, textSize, size, Cue.DIMEN_UNSET, false, Color.BLACK, verticalType, 0.0f, 0);
    }
}
