// Stand-in for AndroidX Biometric's AuthenticatorUtils (short name d_2): U tells whether the device
// credential is among the allowed authenticators.
package w4;

public final class d_2 {
    private d_2() {}

    public static boolean U(int authenticators) {
        return (authenticators & 32768) != 0;
    }
}
