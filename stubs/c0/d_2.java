// Stand-in for AndroidX Security's MasterKey.Builder (short name d_2): b the key scheme, d_3 a key
// spec, b() builds the key. The key store is the device's; this stand-in holds no key material.
package c0;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;

public final class d_2 {
    public final Context a;
    public KeyGenParameterSpec d_3;
    public int b;

    public d_2(Context context) {
        this.a = context;
    }

    public d_2 b() {
        return this;
    }
}
