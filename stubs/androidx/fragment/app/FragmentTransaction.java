// Stand-in for AndroidX Fragment's FragmentTransaction: add(fragment, tag) adds a fragment under a tag,
// commitAllowingStateLoss queues it on its FragmentManager.
package androidx.fragment.app;

public final class FragmentTransaction {
    private final FragmentManager manager;
    Fragment fragment;
    String tag;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
        return this;
    }

    public int commitAllowingStateLoss() {
        manager.pending.add(this);
        return -1;
    }
}
