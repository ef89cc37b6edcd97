package tech.elvedor.mybaby;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import compat.IntentStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

// «Поделиться» изображениями / PDF прямо в приложение.
// ACTION_SEND(_MULTIPLE) приходит либо на запуске (load), либо как новый интент
// в уже открытом приложении (handleOnNewIntent). Файлы копируются в кэш
// (cacheDir/share/<uuid>/), а в JS уходят только их АБСОЛЮТНЫЕ пути. PDF рендерим
// в картинки (по странице) через android PdfRenderer.
@CapacitorPlugin(name = "ShareInbox")
public class ShareInboxPlugin extends Plugin {

    // результаты copy()
    private static final int COPIED = 0;
    private static final int FAILED = 1;
    private static final int TOO_BIG = 2;

    private static final int MAX = 10;
    private static final int SIDE = 1600;                 // длинная сторона pdf-страницы
    private static final long MAX_BYTES = 30L * 1024 * 1024; // лимит на файл

    // id -> payload ({id, files[], text?, pdfPages?, pdfFailed?, tooBig?, unreadable?}) —
    // JS может забрать уже принятое через pending().
    private final Map<String, JSObject> pending = new LinkedHashMap<>();

    @Override
    public void load() {
        // Запуск из «Поделиться» — забираем и СНИМАЕМ интент, чтобы тот же ACTION_SEND
        // не сработал повторно.
        Intent intent = getActivity().getIntent();
        // claim() runs right away on the calling thread, so getIntent() is reset before the
        // background task starts. The local intent still holds the original share.
        boolean took = claim(intent);
        execute(new Runnable() {
            @Override public void run() {
                // На свежем запуске удаляем все партии, оставшиеся в кэше.
                File root = new File(getContext().getCacheDir(), "share");
                // listFiles() returns null when the share directory does not exist yet, as on the
                // first launch.
                File[] dirs = root.listFiles();
                // Old batches are wiped before take() runs in the same task, so the new batch is
                // never caught by this cleanup.
                if (dirs != null) for (File d : dirs) wipe(d);
                // Расшаренное кладём в pending — JS заберёт его через pending().
                if (took) take(intent);
            }
        });
    }

    // Тёплый запуск (уже открыто): пришёл новый ACTION_SEND поверх активити.
    @Override
    public void handleOnNewIntent(android.content.Intent intent) {
        if (!claim(intent)) return;
        // The warm path does not clear old batches. They stay in the cache until done() is called
        // for their id.
        execute(new Runnable() { @Override public void run() { notifyShared(intent); } });
    }

    // Пришёл ли наш ACTION_SEND и если да — снимаем его с getIntent(), чтобы он не
    // обработался снова. true = есть расшаренное содержимое.
    private boolean claim(android.content.Intent intent) {
        if (intent == null) return false;
        String action = intent.getAction();
        boolean mine = Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action);
        if (!mine) return false;
        // After this, a later read of getIntent(), for example on activity recreation, sees
        // ACTION_MAIN and does not claim the share again.
        getActivity().setIntent(new Intent(Intent.ACTION_MAIN)); // одноразовый
        return true;
    }

    // Принимаем расшаренное и шлём событие 'share' в JS (хранится до получения слушателем).
    private void notifyShared(Intent intent) {
        JSObject p = take(intent);
        // take() returns null and stores nothing in pending, so no event is sent.
        if (p == null) return; // нечего принимать
        // retainUntilConsumed = true, so a share arriving before JS registers its listener is
        // still delivered.
        notifyListeners("share", p, true);
    }

    // Чистит cacheDir/share/<id>/: удаляет файлы внутри и сам каталог (без вложенных каталогов).
    private static void wipe(File dir) {
        File[] inner = dir.listFiles();
        if (inner != null) for (File f : inner) f.delete();
        dir.delete();
    }

    /**
     * Ids come only from take() as UUIDs. done() wipes a directory only for an id found in
     * pending.
     */
    private File dirOf(String id) { return new File(getContext().getCacheDir(), "share/" + id); }

    private static String extOf(String mime) {
        if ("image/png".equals(mime)) return ".png";
        if ("image/webp".equals(mime)) return ".webp";
        if ("image/gif".equals(mime)) return ".gif";
        // Only the file name depends on this. The bytes are copied unchanged, so a HEIC file gets
        // ".jpg" here, which is why looksHeif() checks the content.
        return ".jpg"; // image/jpeg и всё прочее image/*
    }

    // HEIF/HEIC-бренды ISO-BMFF (байты 8..11 после «ftyp»).
    private static final String[] HEIF_BRANDS = {"heic", "heix", "heim", "heis", "hevc", "hevx", "mif1", "msf1"};

    private static boolean looksHeif(File f) {
        byte[] h = new byte[12];
        try (java.io.InputStream in = new java.io.FileInputStream(f)) {
            int n = 0;
            // read() may return fewer bytes than requested, so keep reading until 12 bytes arrive
            // or the stream ends.
            while (n < 12) { int r = in.read(h, n, 12 - n); if (r <= 0) break; n += r; }
            if (n < 12) return false;
        } catch (Exception e) { return false; }
        // In ISO-BMFF, bytes 0..3 hold the box size, 4..7 the box type and 8..11 the major brand.
        // Only the major brand is compared.
        if (h[4] != 'f' || h[5] != 't' || h[6] != 'y' || h[7] != 'p') return false;
        String brand = new String(h, 8, 4, StandardCharsets.US_ASCII);
        for (String b : HEIF_BRANDS) if (b.equals(brand)) return true;
        return false;
    }

    // Перекодирует src в JPEG в dst (с поворотом по EXIF). false — не вышло.
    private static boolean toJpeg(File src, File dst) {
        // Сначала лёгким decodeBounds — узнать размер, не декодируя картинку.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), bounds);
        int max = Math.max(bounds.outWidth, bounds.outHeight);
        // outWidth and outHeight stay -1 when the bounds decode fails, so max <= 0 means the file
        // cannot be decoded.
        if (max <= 0) return false;
        // Реальный декод с power-of-two inSampleSize: уменьшаем, пока длинная сторона
        // остаётся не меньше SIDE.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int s = 1;
        while (max / (s * 2) >= SIDE) s *= 2;
        opts.inSampleSize = s;
        Bitmap raw = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        // rotated() passes a null raw through, and the check below handles it.
        Bitmap bmp = rotated(raw, src); // декод не учитывает EXIF — поворачиваем вручную
        if (bmp == null) return false;
        boolean ok;
        // Decoding is finished before dst is opened for writing, so dst may be the same path as
        // src.
        try (OutputStream out = new FileOutputStream(dst)) {
            ok = bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            dst.delete();
            return false;
        }
        finally { bmp.recycle(); }
        return ok;
    }

    // Поворот уже декоднутого Bitmap по EXIF-Orientation. При ошибке/отсутствии EXIF
    // возвращает bmp как есть. src — исходный файл, откуда читаем EXIF.
    private static Bitmap rotated(Bitmap bmp, File src) {
        if (bmp == null) return null;
        int orient;
        try { orient = new ExifInterface(src.getAbsolutePath()).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); }
        catch (Exception e) { return bmp; }
        Matrix m = new Matrix();
        switch (orient) {
            case ExifInterface.ORIENTATION_ROTATE_90:  m.setRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: m.setRotate(180); break;
            // -90 here is the same as 270 clockwise.
            case ExifInterface.ORIENTATION_ROTATE_270: m.setRotate(-90); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: m.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:   m.setRotate(180); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE:       m.setRotate(90);  m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSVERSE:      m.setRotate(-90); m.postScale(-1, 1); break;
            default: return bmp; // ORIENTATION_NORMAL/UNDEFINED — ничего не делаем
        }
        try {
            Bitmap r = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            // Recycle the source only when createBitmap returned a new object, never the bitmap
            // being returned.
            if (r != bmp) bmp.recycle();
            return r;
        } catch (OutOfMemoryError e) { return bmp; }
    }

    // Копирует content-URI в файл не больше MAX_BYTES. Возвращает COPIED, FAILED или TOO_BIG.
    private int copy(Uri uri, File out) {
        File parent = out.getParentFile();
        if (parent != null) parent.mkdirs();
        // Stays FAILED if an exception is thrown during the read. It is set to TOO_BIG only after
        // the loop has left early.
        int result = FAILED;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return FAILED; // поток не открылся
            byte[] buf = new byte[65536];
            long total = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                total += n;
                // Stop before writing the chunk that crosses the limit. A file of exactly
                // MAX_BYTES (31457280 bytes) is still accepted.
                if (total > MAX_BYTES) break;
                os.write(buf, 0, n);
            }
            // Returning here closes both streams, and the file is kept.
            if (total <= MAX_BYTES) return COPIED;
            result = TOO_BIG;
        } catch (Exception e) {
            // result уже говорит, чем кончилось копирование
        }
        // Reached only after TOO_BIG or an exception.
        out.delete(); // ошибка или слишком большой — остаток не нужен
        return result;
    }

    // Рендерит страницы PDF в jpeg в cacheDir/share/<id>/ (пока файлов меньше MAX).
    // Возвращает число страниц в PDF или 0, если PDF не удалось отрендерить.
    private int render(File pdf, String id, JSArray files) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer r = new PdfRenderer(fd)) {
            int n = r.getPageCount();
            // files is shared across the whole batch, so earlier images and pages count toward
            // MAX.
            for (int i = 0; i < n && files.length() < MAX; i++) {
                try (PdfRenderer.Page p = r.openPage(i)) {
                    // Example: an A4 page of 595x842 gives k = 1600/842 ≈ 1.900, so it renders at
                    // 1131x1600. Math.max(1, …) keeps very thin pages from rounding to 0.
                    float k = (float) SIDE / Math.max(p.getWidth(), p.getHeight());
                    int w = Math.max(1, Math.round(p.getWidth() * k));
                    int h = Math.max(1, Math.round(p.getHeight() * k));
                    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    // JPEG has no alpha, so unpainted transparent areas would come out black.
                    bmp.eraseColor(Color.WHITE); // белый фон под страницей
                    p.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // The name is the next index in files, so pages and images in one batch never
                    // collide with each other or with in.pdf.
                    File page = new File(dirOf(id), files.length() + ".jpg");
                    try (OutputStream os = new FileOutputStream(page)) {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
                    } finally {
                        bmp.recycle();
                    }
                    files.put(page.getAbsolutePath());
                }
            }
            // This is the full page count even when MAX cut rendering short. A PDF with zero pages
            // also returns 0, which is treated like a failure.
            return n;
        } catch (Exception ignored) {
            // битый pdf — вызывающий пометит его как pdfFailed
            return 0;
        }
    }

    // Разбирает интент, кладёт payload в pending и возвращает его (или null, если делиться нечем).
    private JSObject take(Intent intent) {
        // claim() lets only SEND and SEND_MULTIPLE through, so anything other than SEND here means
        // SEND_MULTIPLE.
        boolean multiple = !Intent.ACTION_SEND.equals(intent.getAction());
        ArrayList<Uri> uris = new ArrayList<>();
        if (!multiple) {
            final Uri single;
            // From API 34 the stream extra is read through IntentStreams. Older versions use the
            // untyped getter and check that the value is a Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                single = IntentStreams.getStreamUri(intent);
            } else {
                Object extra = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                single = extra instanceof Uri ? (Uri) extra : null;
            }
            if (single != null) uris.add(single);
        } else {
            final ArrayList<Uri> all;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                all = IntentStreams.getStreamUris(intent);
            } else {
                all = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
            if (all != null) uris.addAll(all);
        }
        // Если в EXTRA_STREAM ничего нет — берём URI из ClipData.
        ClipData clip = intent.getClipData();
        // ClipData is used only when EXTRA_STREAM gave nothing, so the same URI is not copied
        // twice.
        if (uris.isEmpty() && clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri u = clip.getItemAt(i).getUri();
                if (u != null) uris.add(u);
            }
        }

        // A random id keeps every batch in its own directory.
        String id = UUID.randomUUID().toString();
        JSArray files = new JSArray();
        boolean pdfFailed = false, tooBig = false, unreadable = false;
        int pdfPages = 0;
        String intentType = intent.getType();

        for (Uri u : uris) {
            // URIs beyond MAX files are dropped with no flag set.
            if (files.length() >= MAX) break;
            String mime = getContext().getContentResolver().getType(u);
            if (mime == null && intentType != null
                    && (intentType.startsWith("image/") || "application/pdf".equals(intentType))) {
                // Провайдер не отдал MIME — берём тип из интента; image/* без уточнения
                // считаем jpeg, точные типы пускаем как есть.
                mime = intentType.endsWith("/*") ? "image/jpeg" : intentType;
            }
            if ("application/pdf".equals(mime)) {
                File tmp = new File(dirOf(id), "in.pdf");
                int before = files.length();
                int st = copy(u, tmp);
                // Исходный pdf нужен только для рендера страниц — после него удаляем.
                int pages = (st == COPIED) ? render(tmp, id, files) : 0;
                // On failure copy() has already deleted tmp, so this delete is harmless.
                tmp.delete();
                if (st == TOO_BIG) { tooBig = true; continue; }   // pdf сам > MAX_BYTES
                if (pages == 0) { pdfFailed = true; continue; } // не скопировался/битый
                // в лимит MAX влезли не все страницы — сообщаем полное число
                if (pages > files.length() - before) pdfPages = pages;
            } else if (mime != null && mime.startsWith("image/")) {
                File f = new File(dirOf(id), files.length() + extOf(mime));
                int st = copy(u, f);
                if (st == TOO_BIG) { tooBig = true; continue; }
                if (st != COPIED) continue;
                // HEIC/HEIF (по mime или по байтам) перекодируем в стандартный JPEG.
                boolean heif = "image/heic".equals(mime) || "image/heif".equals(mime)
                        || "image/heic-sequence".equals(mime) || "image/heif-sequence".equals(mime)
                        || looksHeif(f);
                if (heif) {
                    File jpg = new File(dirOf(id), files.length() + ".jpg");
                    boolean converted = toJpeg(f, jpg);
                    // при совпадающем пути исходник уже перезаписан результатом — его не удаляем
                    if (!converted || !f.equals(jpg)) f.delete();
                    if (!converted) { unreadable = true; continue; }
                    f = jpg;
                }
                files.put(f.getAbsolutePath());
            }
            // прочие типы игнорируем — текст всё равно пойдёт полем, если был
        }

        // Текст (ссылка/подпись) может прийти и вместе с картинкой — отдаём как есть.
        CharSequence txt = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        String text = txt == null ? null : txt.toString();

        // A batch where every file failed is still returned so JS can report the flags. Text that
        // is only whitespace counts as empty.
        if (files.length() == 0 && !pdfFailed && !tooBig && !unreadable && (text == null || text.trim().isEmpty())) return null; // нечего принимать

        JSObject payload = new JSObject();
        payload.put("id", id);
        payload.put("files", files);
        if (text != null) payload.put("text", text);
        if (pdfPages > 0) payload.put("pdfPages", pdfPages);
        if (pdfFailed) payload.put("pdfFailed", true);
        if (tooBig) payload.put("tooBig", true);
        if (unreadable) payload.put("unreadable", true);
        // Entries leave pending only through done(), and LinkedHashMap keeps arrival order.
        pending.put(id, payload);
        return payload;
    }

    @PluginMethod
    public void pending(PluginCall call) {
        JSONArray items = new JSArray();
        // This also includes batches already sent as a 'share' event that JS has not yet confirmed
        // with done().
        for (JSObject p : pending.values()) items.put(p);
        JSObject ret = new JSObject();
        ret.put("items", items);
        call.resolve(ret);
    }

    // Ничего не делает — только подтверждает вызов.
    @PluginMethod
    public void setMomentsOn(PluginCall call) {
        call.resolve();
    }

    // Убирает партию с данным id из pending и удаляет её файлы из кэша.
    @PluginMethod
    public void done(PluginCall call) {
        String id = call.getString("id", null);
        // An unknown or already finished id deletes nothing.
        if (id != null && pending.remove(id) != null) wipe(dirOf(id));
        call.resolve();
    }
}
