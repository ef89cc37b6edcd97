package text;

/** Called for each match in a text; false stops the scan. getResult hands what was gathered. */
public interface ResultRegistry {
    boolean process(CharSequence text, int start, int end, TextMatch match);

    Object getResult();
}
