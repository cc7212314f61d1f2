// Stand-in for AndroidX RecyclerView's Adapter (short name d0_2): a item count, c view type,
// e create holder, d bind holder.
package f1;

import android.view.ViewGroup;

public abstract class d0_2 {
    public abstract int a();

    public int c(int position) {
        return 0;
    }

    public abstract c1_2 e(ViewGroup parent, int viewType);

    public abstract void d(c1_2 holder, int position);
}
