/*
 * Wraps a WindowInsetsCompat in an Impl and exposes the top system window inset and, through Impl,
 * the consumed flag. Equality and hashing defer to the wrapped insets, so two snapshots of equal
 * insets compare equal and hash alike.
 */
package view;

import androidx.core.view.WindowInsetsCompat;

/** A window insets value: its top inset and whether it was consumed. */
public final class InsetsSnapshot {
    public final Impl impl;

    public InsetsSnapshot(WindowInsetsCompat insets) {
        impl = new Impl(insets);
    }

    public WindowInsetsCompat toCompat() {
        return impl.insets;
    }

    public int getTopInset() {
        return impl.insets.getSystemWindowInsetTop();
    }

    @Override
    public boolean equals(Object other) {
        // Compares the wrapped insets, not the Impl objects, since each snapshot creates its own
        // Impl.
        return other instanceof InsetsSnapshot && impl.insets.equals(((InsetsSnapshot) other).impl.insets);
    }

    @Override
    public int hashCode() {
        return impl.insets.hashCode();
    }

    public static final class Impl {
        private final WindowInsetsCompat insets;

        Impl(WindowInsetsCompat insets) {
            this.insets = insets;
        }

        public boolean isConsumed() {
            return insets.isConsumed();
        }
    }
}
