// Stand-in for AndroidX Biometric's AuthenticatorUtils: isDeviceCredentialAllowed tells whether the
// device credential is among the allowed authenticators.
package androidx.biometric;

public final class AuthenticatorUtils {
    private AuthenticatorUtils() {}

    public static boolean isDeviceCredentialAllowed(int authenticators) {
        return (authenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
    }
}
