/*
 * Lets a view handle insets as an InsetsSnapshot. The default onApplyWindowInsets wraps the
 * incoming insets, calls onInsets, and unwraps the returned snapshot for the view.
 */
package view;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** A view's window insets listener over InsetsSnapshot. */
public interface InsetsListener extends OnApplyWindowInsetsListener {
    InsetsSnapshot onInsets(View view, InsetsSnapshot insets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return onInsets(view, new InsetsSnapshot(insets)).toCompat();
    }
}
