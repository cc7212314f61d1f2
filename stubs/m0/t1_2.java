// Stand-in for AndroidX Core's WindowInsetsCompat.Impl (short name t1_2); f is getInsets(typeMask).
package m0;

import android.graphics.Insets;
import android.view.WindowInsets;

import d0.c_2;

public final class t1_2 {
    public final WindowInsets insets;

    public t1_2(WindowInsets insets) {
        this.insets = insets;
    }

    public c_2 f(int typeMask) {
        Insets i = insets.getInsets(typeMask);
        return new c_2(i.left, i.top, i.right, i.bottom);
    }
}
