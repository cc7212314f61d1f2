// Stand-in for AndroidX Fragment's FragmentHostCallback (short name t_2); n is the fragment manager.
package androidx.fragment.app;

import e.j_2;

public final class t_2 {
    public final j_2 activity;
    public final i0_2 n;

    public t_2(j_2 activity) {
        this.activity = activity;
        this.n = new i0_2(activity);
    }
}
