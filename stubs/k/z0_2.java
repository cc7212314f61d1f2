// Stand-in for AndroidX AppCompat's AppCompatTextView (short name z0_2): a platform TextView.
package k;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class z0_2 extends TextView {
    public z0_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
