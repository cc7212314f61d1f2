// Stand-in for AndroidX Fragment's FragmentController; b is its host.
package androidx.fragment.app;

public final class FragmentController {
    public final t_2 b;

    public FragmentController(t_2 host) {
        this.b = host;
    }
}
