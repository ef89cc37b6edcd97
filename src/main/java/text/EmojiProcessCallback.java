package text;

/** Called for each match in a text; false stops the scan. getResult hands what was gathered. */
public interface EmojiProcessCallback {
    boolean handleEmoji(CharSequence text, int start, int end, EmojiMetadata match);

    Object getResult();
}
