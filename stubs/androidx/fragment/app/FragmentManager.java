// Stand-in for AndroidX Fragment's FragmentManager: isStateSaved, findFragmentByTag, beginTransaction;
// execPendingActions and executePendingTransactions add the committed fragments to the activity.
package androidx.fragment.app;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentManager {
    private final AppCompatActivity activity;
    private final HashMap<String, Fragment> added = new HashMap<>();
    final ArrayList<FragmentTransaction> pending = new ArrayList<>();

    public FragmentManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * True only once the activity is finishing or destroyed, unlike AndroidX, which reports true
     * once the host's state has been saved or it has stopped.
     */
    public boolean isStateSaved() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    public Fragment findFragmentByTag(String tag) {
        return added.get(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public boolean execPendingActions(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        for (FragmentTransaction transaction : pending) {
            added.put(transaction.tag, transaction.fragment);
            transaction.fragment.attach(activity);
        }
        pending.clear();
        return ran;
    }

    public boolean executePendingTransactions() {
        return execPendingActions(true);
    }
}
