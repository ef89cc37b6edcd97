package app.parcel;

// A string that names no WidgetRenderCallback value.
public final class WidgetRenderException extends Exception {
    public WidgetRenderException(String value) {
        super("WidgetRenderCallback " + value + " not supported");
    }
}
