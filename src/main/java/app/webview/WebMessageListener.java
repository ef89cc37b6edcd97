package app.webview;

import androidx.webkit.JavaScriptReplyProxy;

import com.getcapacitor.MessageHandler;

import java.lang.reflect.Field;

/** The bridge's web message listener: the message handler it feeds. */
public final class WebMessageListener {
    public final MessageHandler handler;

    public WebMessageListener(MessageHandler handler) {
        this.handler = handler;
    }

    /** Stores the page's reply proxy in the handler, which answers calls through it (its field has no setter). */
    public static void setReplyProxy(MessageHandler handler, JavaScriptReplyProxy replyProxy) {
        try {
            Field field = MessageHandler.class.getDeclaredField("javaScriptReplyProxy");
            field.setAccessible(true);
            field.set(handler, replyProxy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
