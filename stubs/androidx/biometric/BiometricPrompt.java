// Stand-in for AndroidX Biometric's BiometricPrompt, for its nested PromptInfo (title, subtitle,
// negative button text), AuthenticationCallback (onAuthenticationSucceeded) and AuthenticationResult.
package androidx.biometric;

public class BiometricPrompt {
    private BiometricPrompt() {}

    public static class PromptInfo {
        private final CharSequence mTitle;
        private final CharSequence mSubtitle;
        private final CharSequence mNegativeButtonText;

        public PromptInfo(CharSequence title, CharSequence subtitle, CharSequence negativeButtonText) {
            this.mTitle = title;
            this.mSubtitle = subtitle;
            this.mNegativeButtonText = negativeButtonText;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public CharSequence getSubtitle() {
            return mSubtitle;
        }

        public CharSequence getNegativeButtonText() {
            return mNegativeButtonText;
        }
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }
    }

    /**
     * Empty in this stub, unlike AndroidX, whose result carries getCryptoObject() and
     * getAuthenticationType().
     */
    public static class AuthenticationResult {
        AuthenticationResult() {}
    }
}
