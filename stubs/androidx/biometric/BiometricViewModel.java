// Stand-in for AndroidX Biometric's BiometricViewModel: the client's executor and callback, the prompt
// info, the crypto object, the negative button text override and the awaiting-result and delaying-prompt flags.
package androidx.biometric;

import java.util.concurrent.Executor;

public class BiometricViewModel {
    private Executor mClientExecutor;
    private BiometricPrompt.AuthenticationCallback mClientCallback;
    private BiometricPrompt.PromptInfo mPromptInfo;
    private Object mCryptoObject;
    private CharSequence mNegativeButtonTextOverride;
    private boolean mIsAwaitingResult;
    private boolean mIsDelayingPrompt;

    public Executor getClientExecutor() {
        return mClientExecutor;
    }

    public void setClientExecutor(Executor clientExecutor) {
        this.mClientExecutor = clientExecutor;
    }

    public BiometricPrompt.AuthenticationCallback getClientCallback() {
        return mClientCallback;
    }

    public void setClientCallback(BiometricPrompt.AuthenticationCallback clientCallback) {
        this.mClientCallback = clientCallback;
    }

    public BiometricPrompt.PromptInfo getPromptInfo() {
        return mPromptInfo;
    }

    public void setPromptInfo(BiometricPrompt.PromptInfo promptInfo) {
        this.mPromptInfo = promptInfo;
    }

    public void setCryptoObject(Object cryptoObject) {
        this.mCryptoObject = cryptoObject;
    }

    public void setNegativeButtonTextOverride(CharSequence negativeButtonTextOverride) {
        this.mNegativeButtonTextOverride = negativeButtonTextOverride;
    }

    public void setAwaitingResult(boolean awaitingResult) {
        this.mIsAwaitingResult = awaitingResult;
    }

    /**
     * Nothing in this stub sets the flag, so it is always false; AndroidX's view model has
     * setDelayingPrompt to set it.
     */
    public boolean isDelayingPrompt() {
        return mIsDelayingPrompt;
    }
}
