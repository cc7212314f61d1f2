// Stand-in for AndroidX Fragment's FragmentManager (short name i0_2): M isStateSaved, B
// findFragmentByTag, y and C run the pending transactions.
package androidx.fragment.app;

import androidx.biometric.p_2;

import e.j_2;

import java.util.ArrayList;
import java.util.HashMap;

public final class i0_2 {
    public final j_2 activity;
    public final HashMap<String, p_2> added = new HashMap<>();
    public final ArrayList<a_2> pending = new ArrayList<>();

    public i0_2(j_2 activity) {
        this.activity = activity;
    }

    public boolean M() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    public p_2 B(String tag) {
        return added.get(tag);
    }

    public boolean y(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        for (a_2 transaction : pending) {
            added.put(transaction.tag, transaction.fragment);
            transaction.fragment.attach(activity);
        }
        pending.clear();
        return ran;
    }

    public boolean C() {
        return y(true);
    }
}
