package app.overview;

import android.view.View;

import gr.alvitor.gnsscors.ui.LoginActivity;

/**
 * Shared listener for the login buttons. Action 0 closes the screen, 1 submits the login, and any
 * other value shows the biometric prompt.
 */
public final /* synthetic */ class LoginClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ LoginActivity activity;

    public /* synthetic */ LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = LoginActivity.DEFAULT_VALUE;
                loginActivity.finish();
                return;
            case 1:
                int i3 = LoginActivity.DEFAULT_VALUE;
                loginActivity.login();
                return;
            default:
                int i4 = LoginActivity.DEFAULT_VALUE;
                loginActivity.showBiometricPrompt();
                return;
        }
    }
}
