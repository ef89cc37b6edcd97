package edge;

import android.view.Window;

import app.compat.ApiHelper;
import app.compat.Api29BarStyler;

/**
 * As the API 29 styler, but content may extend into every display cutout.
 */
public class Api30BarStyler extends Api29BarStyler {
    @Override
    public void applyWindowPolicy(Window window) {
        ApiHelper.setCutoutAlways(window.getAttributes());
    }
}
