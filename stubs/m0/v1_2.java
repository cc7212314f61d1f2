// Stand-in for AndroidX Core's WindowInsetsCompat (short name v1_2) over the platform's WindowInsets.
package m0;

import android.view.WindowInsets;

public final class v1_2 {
    public final t1_2 a;
    public final WindowInsets b;

    public v1_2(WindowInsets insets) {
        this.a = new t1_2(insets);
        this.b = insets;
    }
}
