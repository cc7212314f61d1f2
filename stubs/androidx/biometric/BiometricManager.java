// Stand-in for AndroidX Biometric's BiometricManager: from(context); canAuthenticate() hands on to the
// platform's BiometricManager and asks whether a weak biometric (a fingerprint) can be used.
package androidx.biometric;

import android.content.Context;

public class BiometricManager {
    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_HW_UNAVAILABLE = 1;

    public interface Authenticators {
        int BIOMETRIC_WEAK = 0x00FF;
        int DEVICE_CREDENTIAL = 1 << 15;
    }

    private final Context mContext;

    private BiometricManager(Context context) {
        this.mContext = context;
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context);
    }

    public int canAuthenticate() {
        android.hardware.biometrics.BiometricManager manager =
                mContext.getSystemService(android.hardware.biometrics.BiometricManager.class);
        return manager == null ? BIOMETRIC_ERROR_HW_UNAVAILABLE : manager.canAuthenticate(Authenticators.BIOMETRIC_WEAK);
    }
}
