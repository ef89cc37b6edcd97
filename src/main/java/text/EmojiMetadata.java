package text;

/** A match found in text, with its flag bits. */
public final class EmojiMetadata {
    public int flags;
}
