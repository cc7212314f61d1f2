// Stand-in for AndroidX Lifecycle's ViewModelStore: the view models of one owner, by key.
package androidx.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, Object> mMap = new HashMap<>();

    final Object get(String key) {
        return mMap.get(key);
    }

    final void put(String key, Object viewModel) {
        mMap.put(key, viewModel);
    }
}
