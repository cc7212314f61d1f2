/*
 * Lets one click handler class serve three login-screen buttons through an action code: 0 closes
 * the screen, 1 starts login, and any other code opens the biometric prompt.
 */
package app.overview;

import android.view.View;

import gr.alvitor.gnsscors.ui.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.login();
                return;
            default:
                activity.showBiometricPrompt();
                return;
        }
    }
}
