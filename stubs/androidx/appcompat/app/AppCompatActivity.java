// Stand-in for AndroidX AppCompat's AppCompatActivity: a platform Activity whose
// registerForActivityResult launchers start the contract's intent and hand the parsed result back.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class AppCompatActivity extends Activity {
    private final ArrayList<ActivityResultContract> contracts = new ArrayList<>();
    private final ArrayList<ActivityResultCallback> callbacks = new ArrayList<>();

    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        int requestCode = contracts.size();
        contracts.add(contract);
        callbacks.add(callback);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(AppCompatActivity.this, input), requestCode);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < contracts.size()) {
            callbacks.get(requestCode).onActivityResult(contracts.get(requestCode).parseResult(resultCode, data));
        }
    }
}
