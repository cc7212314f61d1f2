// Stand-in for two AndroidX Biometric pieces under the short name f, told apart by constructor:
// BiometricManager (p() is canAuthenticate, handed on to the platform) and PromptInfo (title,
// subtitle, negative text).
package androidx.biometric;

import android.hardware.biometrics.BiometricManager;

public final class f {
    public s_2 injector;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence negativeText;

    public f(s_2 injector) {
        this.injector = injector;
    }

    public f(CharSequence title, CharSequence subtitle, CharSequence negativeText, int kind) {
        this.title = title;
        this.subtitle = subtitle;
        this.negativeText = negativeText;
    }

    /** 0 when a fingerprint (a weak biometric) can be used. */
    public int p() {
        BiometricManager manager = injector.a.getSystemService(BiometricManager.class);
        return manager == null ? BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
                : manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
    }
}
