package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;

/**
 * The constructor order sets kind. With url before tokens it is 0, which finishes login. With
 * tokens before url it is 1, which refreshes the token at url.
 */
public final class HomeAssistantTask implements Runnable {
    public final int kind;
    public final HomeAssistantPlugin plugin;
    public final String url;
    public final PluginCall call;
    public final String[] tokens;

    public HomeAssistantTask(HomeAssistantPlugin plugin_, String url_, PluginCall call_, String[] tokens_) {
        this.kind = 0;
        this.plugin = plugin_;
        this.url = url_;
        this.call = call_;
        this.tokens = tokens_;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
                HomeAssistantPlugin.finishLogin(plugin, this.url, call, tokens);
                break;
            }
        default: {
                HomeAssistantPlugin.refreshToken(plugin, url, call, tokens);
                break;
            }
        }
    }

    public HomeAssistantTask(HomeAssistantPlugin plugin_, String[] tokens_, String url_, PluginCall call_) {
        this.kind = 1;
        this.plugin = plugin_;
        this.tokens = tokens_;
        this.url = url_;
        this.call = call_;
    }
}
