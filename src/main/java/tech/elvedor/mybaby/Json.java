package tech.elvedor.mybaby;

import org.json.JSONObject;

/** Lenient JSON parsing. */
public final class Json {
    private Json() {}

    /** The object, or null for null or unparseable text. */
    public static JSONObject parseObject(String text) {
        if (text == null) return null;
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
