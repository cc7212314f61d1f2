// Stand-in for AndroidX AppCompat's AlertController.AlertParams (short name b_2): d title, m items,
// o items listener, p view.
package e;

import android.content.DialogInterface;
import android.view.View;

public final class b_2 {
    public CharSequence d;
    public CharSequence[] m;
    public DialogInterface.OnClickListener o;
    public View p;
}
