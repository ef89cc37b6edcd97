/*
 * Prints the WebView's current page. The print call reads a job name, with a default, and moves to
 * the UI thread. There it asks for the print service, rejects the call if there is none, and
 * otherwise hands the WebView's print adapter to the system.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/** Печатает текущую страницу WebView через системную службу печати. */
@CapacitorPlugin(name = "Print")
public class PrintPlugin extends Plugin {
    @PluginMethod
    public void print(PluginCall call) {
        String name = call.getString("name", "Lumo Baby");
        // WebView methods must be called on the UI thread.
        getActivity().runOnUiThread(() -> doPrint(call, name));
    }

    private void doPrint(PluginCall call, String name) {
        WebView web = getBridge().getWebView();
        PrintManager printManager = (PrintManager) getContext().getSystemService(Context.PRINT_SERVICE);
        if (printManager == null) {
            call.reject("нет службы печати", null, null, null);
            return;
        }
        PrintDocumentAdapter adapter = web.createPrintDocumentAdapter(name);
        printManager.print(name, adapter, new PrintAttributes.Builder().build());
        // The call resolves as soon as the job is handed to the system, before the user finishes
        // the print dialog.
        call.resolve();
    }

}
