// Stand-in for AndroidX Fragment's Fragment: getActivity() is the activity it was added to (an
// AppCompatActivity here), getString reads that activity's strings, onCreate runs once it is added.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Fragment {
    private AppCompatActivity activity;

    final void attach(AppCompatActivity activity) {
        this.activity = activity;
        onCreate(null);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public final AppCompatActivity getActivity() {
        return activity;
    }

    public final String getString(int resId) {
        return activity.getString(resId);
    }
}
