package ttml;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Pair;

import cues.CueBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A node of a timed-text tree: a run of text, a line break, an image or a container. A time of -1 is
 * open (from the start or to the end); an empty regionId takes the parent's region.
 */
public final class TimedNode {
    public final String text;
    public final String imageId;
    public final long startUs;
    public final long endUs;
    public final String regionId;
    public final String[] styleIds;
    public final List<TimedNode> children = new ArrayList<>();
    private final boolean lineBreak;
    private int spanStart;
    private int spanEnd;

    public TimedNode(String text, String imageId, boolean lineBreak, long startUs, long endUs, String regionId, String[] styleIds) {
        this.text = text;
        this.imageId = imageId;
        this.lineBreak = lineBreak;
        this.startUs = startUs;
        this.endUs = endUs;
        this.regionId = regionId == null ? "" : regionId;
        this.styleIds = styleIds;
    }

    public boolean isActive(long timeUs) {
        return (startUs == -1 || startUs <= timeUs) && (endUs == -1 || timeUs < endUs);
    }

    private String region(String inherited) {
        return regionId.isEmpty() ? inherited : regionId;
    }

    public void collectEventTimes(TreeSet<Long> out, boolean inParagraph) {
        if (startUs != -1) {
            out.add(startUs);
        }
        if (endUs != -1) {
            out.add(endUs);
        }
        for (TimedNode child : children) {
            child.collectEventTimes(out, inParagraph || text != null);
        }
    }

    /** Adds (region, image id) for each image shown at timeUs. */
    public void collectImages(long timeUs, String inheritedRegion, List out) {
        if (!isActive(timeUs)) {
            return;
        }
        String region = region(inheritedRegion);
        if (imageId != null) {
            out.add(new Pair<>(region, imageId));
        }
        for (TimedNode child : children) {
            child.collectImages(timeUs, region, out);
        }
    }

    /** Appends the text shown at timeUs to a builder per region, remembering where this node's text lies. */
    public void collectText(long timeUs, boolean inParagraph, String inheritedRegion, TreeMap out) {
        if (!isActive(timeUs)) {
            return;
        }
        String region = region(inheritedRegion);
        CueBuilder builder = (CueBuilder) out.get(region);
        if (builder == null) {
            builder = new CueBuilder();
            out.put(region, builder);
        }
        SpannableStringBuilder sb = (SpannableStringBuilder) builder.text;
        spanStart = sb.length();
        if (lineBreak) {
            sb.append('\n');
        } else if (text != null) {
            sb.append(text);
        }
        for (TimedNode child : children) {
            child.collectText(timeUs, inParagraph || text != null, region, out);
        }
        spanEnd = sb.length();
    }

    /** Wraps this node's text in each of its styles that is a character style. */
    public void applyStyles(long timeUs, Map styles, Map regions, String inheritedRegion, TreeMap outputs) {
        if (!isActive(timeUs)) {
            return;
        }
        String region = region(inheritedRegion);
        CueBuilder builder = (CueBuilder) outputs.get(region);
        if (builder != null && styleIds != null && spanEnd > spanStart) {
            for (String id : styleIds) {
                Object style = styles.get(id);
                if (style instanceof CharacterStyle) {
                    ((SpannableStringBuilder) builder.text).setSpan(CharacterStyle.wrap((CharacterStyle) style),
                            spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        for (TimedNode child : children) {
            child.applyStyles(timeUs, styles, regions, region, outputs);
        }
    }
}
