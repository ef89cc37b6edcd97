/*
 * When the plugin loads, puts a JsDateBridge object into the Capacitor WebView as a JavaScript
 * interface for the page.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "PhoneClock")
public class PhoneClockPlugin extends Plugin {
    @Override
    public void load() {
        // Объект доступен странице как window.MyBabyClock.
        getBridge().getWebView().addJavascriptInterface(new JsDateBridge(), "MyBabyClock");
    }
}
