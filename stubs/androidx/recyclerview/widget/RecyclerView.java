// Stand-in for AndroidX RecyclerView: a vertical LinearLayout that creates and binds one view per
// item of its adapter (f1.d0_2), without recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import f1.c1_2;
import f1.d0_2;

public class RecyclerView extends LinearLayout {
    public LinearLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(d0_2 adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            c1_2 holder = adapter.e(this, adapter.c(position));
            adapter.d(holder, position);
            addView(holder.a);
        }
    }
}
