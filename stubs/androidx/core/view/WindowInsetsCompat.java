// Stand-in for AndroidX Core's WindowInsetsCompat over the platform's WindowInsets, whose type masks
// have the same values as WindowInsetsCompat.Type's.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    private final WindowInsets insets;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }

    public Insets getInsets(int typeMask) {
        android.graphics.Insets i = insets.getInsets(typeMask);
        return Insets.of(i.left, i.top, i.right, i.bottom);
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    public static final class Type {
        private Type() {}

        /** Status, navigation and caption bars. */
        public static int systemBars() {
            return 7;
        }

        public static int displayCutout() {
            return 128;
        }
    }
}
