// Stand-in for AndroidX Lifecycle's ViewModelStoreOwner: an owner (an activity here) of a ViewModelStore.
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
