package c2;

/** The media clock the export renderers share. */
public final class d0_2 {
}
