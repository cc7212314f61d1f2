// Stand-in for AndroidX RecyclerView's ViewHolder (short name c1_2); a is the item view.
package f1;

import android.view.View;

public class c1_2 {
    public final View a;

    public c1_2(View view) {
        this.a = view;
    }
}
