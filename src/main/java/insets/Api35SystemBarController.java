/*
 * Marks the system bar controller chosen for API level 35; it adds nothing to its superclass.
 */
package insets;

import android.view.Window;

import views.ViewHelper;

public class Api35SystemBarController extends SystemBarController {
    public Api35SystemBarController(Window window, ViewHelper view, int kind) {
        super(window, view, kind);
    }
}
