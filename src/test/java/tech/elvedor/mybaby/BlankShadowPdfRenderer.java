package tech.elvedor.mybaby;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's PDF renderer (Robolectric's PdfRenderer has no native part, and a renderer is
 * not rebuilt): counts the document's page objects and gives each a plain white page of its MediaBox size
 * in points. A file that is not a PDF throws IOException, as the real renderer does. Pages kept in
 * compressed object streams are not seen.
 */
@Implements(PdfRenderer.class)
public class BlankShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private static final Pattern MEDIA_BOX = Pattern.compile(
        "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    @RealObject private PdfRenderer real;
    private final List<int[]> pages = new ArrayList<>();
    private ParcelFileDescriptor input;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        String doc = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!doc.startsWith("%PDF-")) throw new IOException("file not in PDF format or corrupted");
        // a page without a MediaBox of its own inherits the first one (its Pages node's); else US Letter
        Matcher first = MEDIA_BOX.matcher(doc);
        int[] inherited = first.find() ? size(first) : new int[] {612, 792};
        for (String object : doc.split("endobj")) {
            if (!PAGE.matcher(object).find()) continue;
            Matcher own = MEDIA_BOX.matcher(object);
            pages.add(own.find() ? size(own) : inherited);
        }
    }

    private static int[] size(Matcher box) {
        return new int[] {
            Math.round(Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)))),
            Math.round(Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))))
        };
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= pages.size()) throw new IllegalArgumentException("Invalid page index");
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
            ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        try {
            input.close();
        } catch (IOException ignored) {
            // the document is closed all the same
        }
    }

    /** A page: its size, rendered plain white. */
    @Implements(PdfRenderer.Page.class)
    public static class Page {
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            size = ((BlankShadowPdfRenderer) Shadow.extract(renderer)).pages.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
