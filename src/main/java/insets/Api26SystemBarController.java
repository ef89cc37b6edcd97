/*
 * Marks the system bar controller chosen for API level 26; it adds nothing to its superclass.
 */
package insets;

import android.view.Window;

import views.ViewHelper;

public class Api26SystemBarController extends SystemBarController {
    public Api26SystemBarController(Window window, ViewHelper view, int kind) {
        super(window, view, kind);
    }
}
