// Stand-in for AndroidX Core's ViewCompat: window insets handed on from the platform.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {}

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.onApplyWindowInsets(v,
                WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
    }
}
