// Stand-in for AndroidX Core's OnApplyWindowInsetsListener (short name q_2; g is onApplyWindowInsets).
package m0;

import android.view.View;

public interface q_2 {
    v1_2 g(View view, v1_2 insets);
}
