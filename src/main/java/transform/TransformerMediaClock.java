package transform;

/** The media clock the export renderers share. */
public final class TransformerMediaClock {
}
