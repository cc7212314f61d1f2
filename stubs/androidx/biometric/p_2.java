// Stand-in for AndroidX Biometric's BiometricFragment (short name p_2), handing on to the
// platform's BiometricPrompt: h the activity, V the view model, W shows the prompt.
package androidx.biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import e.j_2;

public final class p_2 {
    public final Handler U = new Handler(Looper.getMainLooper());
    public j_2 activity;
    public y_2 V;

    public void attach(j_2 activity) {
        this.activity = activity;
        this.V = new ViewModelProvider(activity).get(y_2.class);
    }

    public j_2 h() {
        return activity;
    }

    /** Whether the prompt offers the device credential itself; this stand-in asks for a fingerprint only. */
    public boolean P() {
        return false;
    }

    public String m(int resId) {
        return activity.getString(resId);
    }

    /** The device credential fallback, which P() never asks for here. */
    public void R() {
    }

    public void W() {
        new BiometricPrompt.Builder(activity)
                .setTitle(V.f.title)
                .setSubtitle(V.f.subtitle)
                .setNegativeButton(V.f.negativeText, V.d, (dialog, which) -> { })
                .build()
                .authenticate(new CancellationSignal(), V.d, new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        V.e.A();
                    }
                });
    }
}
