// Stand-in for AndroidX Biometric's BiometricViewModel (short name y_2): d executor, e callback,
// f prompt info, g crypto object, k credential text, n fallback flag, p delay flag.
package androidx.biometric;

import java.util.concurrent.Executor;

public final class y_2 {
    public Executor d;
    public w4.l_2 e;
    public f f;
    public Object g;
    public CharSequence k;
    public boolean n;
    public boolean p;
}
