package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;

/**
 * The constructor order sets kind. With host before tokens it is 0, which finishes login. With
 * tokens before host it is 1, which refreshes the token and passes host as the uuid argument.
 */
public final class HomeAssistantTask implements Runnable {
    public final int kind;
    public final HomeAssistantPlugin plugin;
    public final String url;
    public final PluginCall call;
    public final String[] tokens;

    public HomeAssistantTask(HomeAssistantPlugin self, String host_, PluginCall call_on_, String[] tokens_) {
        this.kind = 0;
        this.plugin = self;
        this.url = host_;
        this.call = call_on_;
        this.tokens = tokens_;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
                PluginCall call_on = call;
                String[] tokens = this.tokens;
                HomeAssistantPlugin.finishLogin(plugin, this.url, call_on, tokens);
                break;
            }
        default: {
                String uuid = this.url;
                PluginCall call_on = call;
                HomeAssistantPlugin.refreshToken(plugin, uuid, call_on, tokens);
                break;
            }
        }
    }

    public HomeAssistantTask(HomeAssistantPlugin self, String[] tokens_, String host_, PluginCall call_on_) {
        this.kind = 1;
        this.plugin = self;
        this.tokens = tokens_;
        this.url = host_;
        this.call = call_on_;
    }
}
