// Stand-in for AndroidX Biometric's BiometricFragment (short name p_2), handing on to the
// platform's BiometricPrompt: V the view model, W shows the prompt.
package androidx.biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class p_2 extends Fragment {
    public final Handler U = new Handler(Looper.getMainLooper());
    public y_2 V;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.V = new ViewModelProvider(getActivity()).get(y_2.class);
    }

    /** Whether the prompt offers the device credential itself; this stand-in asks for a fingerprint only. */
    public boolean P() {
        return false;
    }

    /** The device credential fallback, which P() never asks for here. */
    public void R() {
    }

    public void W() {
        new BiometricPrompt.Builder(getActivity())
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
