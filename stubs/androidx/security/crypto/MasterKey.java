// Stand-in for AndroidX Security's MasterKey and its Builder: setKeyScheme takes AES256_GCM unless a
// key spec was set, build() makes the key. The key store is the device's; this stand-in holds no key material.
package androidx.security.crypto;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class MasterKey {
    private MasterKey() {}

    public enum KeyScheme {
        AES256_GCM
    }

    public static final class Builder {
        private final Context mContext;
        private KeyGenParameterSpec mKeyGenParameterSpec;
        private KeyScheme mKeyScheme;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setKeyScheme(KeyScheme keyScheme) {
            if (keyScheme != KeyScheme.AES256_GCM) {
                throw new IllegalArgumentException("Unsupported scheme: " + keyScheme);
            }
            if (mKeyGenParameterSpec != null) {
                throw new IllegalArgumentException("KeyScheme set after setting a KeyGenParamSpec");
            }
            this.mKeyScheme = keyScheme;
            return this;
        }

        public Builder setKeyGenParameterSpec(KeyGenParameterSpec keyGenParameterSpec) {
            this.mKeyGenParameterSpec = keyGenParameterSpec;
            return this;
        }

        public MasterKey build() throws GeneralSecurityException, IOException {
            return new MasterKey();
        }
    }
}
