// Stand-in for AndroidX Core's ViewCompat: window insets handed on from the platform.
package androidx.core.view;

import android.view.View;

import m0.q_2;
import m0.v1_2;

public final class ViewCompat {
    private ViewCompat() {}

    public static void setOnApplyWindowInsetsListener(View view, q_2 listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.g(v, new v1_2(insets)).b);
    }
}
