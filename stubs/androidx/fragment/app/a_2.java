// Stand-in for AndroidX Fragment's BackStackRecord (short name a_2): e adds a fragment with a tag,
// d commits.
package androidx.fragment.app;

import androidx.biometric.p_2;

public final class a_2 {
    public final i0_2 manager;
    public p_2 fragment;
    public String tag;

    public a_2(i0_2 manager) {
        this.manager = manager;
    }

    public void e(int containerViewId, p_2 fragment, String tag, int command) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public int d(boolean allowStateLoss) {
        manager.pending.add(this);
        return -1;
    }
}
