// Stand-in for AndroidX Biometric's BiometricFragment, handing on to the platform's BiometricPrompt:
// mViewModel is the activity's BiometricViewModel, showPromptForAuthentication shows the prompt.
package androidx.biometric;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public class BiometricFragment extends Fragment {
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public BiometricViewModel mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mViewModel = new ViewModelProvider(getActivity()).get(BiometricViewModel.class);
    }

    /** Whether the prompt offers the device credential itself; this stand-in asks for a fingerprint only. */
    public boolean isManagingDeviceCredentialButton() {
        return false;
    }

    /** The device credential fallback, which isManagingDeviceCredentialButton() never asks for here. */
    public void launchConfirmCredentialActivity() {
    }

    /**
     * Only a success reaches the client callback, with an empty result; errors, failed tries and
     * the negative button go nowhere, unlike AndroidX, which reports them through
     * onAuthenticationError and onAuthenticationFailed.
     */
    public void showPromptForAuthentication() {
        BiometricPrompt.PromptInfo info = mViewModel.getPromptInfo();
        new android.hardware.biometrics.BiometricPrompt.Builder(getActivity())
                .setTitle(info.getTitle())
                .setSubtitle(info.getSubtitle())
                .setNegativeButton(info.getNegativeButtonText(), mViewModel.getClientExecutor(), (dialog, which) -> { })
                .build()
                .authenticate(new CancellationSignal(), mViewModel.getClientExecutor(),
                        new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                        mViewModel.getClientCallback().onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult());
                    }
                });
    }

    public static class ShowPromptForAuthenticationRunnable implements Runnable {
        private final BiometricFragment mFragment;

        public ShowPromptForAuthenticationRunnable(BiometricFragment fragment) {
            this.mFragment = fragment;
        }

        @Override
        public void run() {
            mFragment.showPromptForAuthentication();
        }
    }
}
