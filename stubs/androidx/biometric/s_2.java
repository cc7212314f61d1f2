// Stand-in for AndroidX Biometric's BiometricManager.DefaultInjector (short name s_2).
package androidx.biometric;

import android.content.Context;

public final class s_2 {
    public final Context a;

    public s_2(Context context) {
        this.a = context;
    }
}
