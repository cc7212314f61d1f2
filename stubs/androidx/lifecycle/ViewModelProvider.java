// Stand-in for AndroidX Lifecycle's ViewModelProvider: get(type) returns the owner's view model of
// that type, making one with its no-argument constructor the first time.
package androidx.lifecycle;

public class ViewModelProvider {
    private static final String DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey";

    private final ViewModelStore mViewModelStore;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        this.mViewModelStore = owner.getViewModelStore();
    }

    public <T> T get(Class<T> modelClass) {
        String key = DEFAULT_KEY + ":" + modelClass.getCanonicalName();
        Object viewModel = mViewModelStore.get(key);
        if (modelClass.isInstance(viewModel)) {
            return modelClass.cast(viewModel);
        }
        try {
            T created = modelClass.getDeclaredConstructor().newInstance();
            mViewModelStore.put(key, created);
            return created;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
