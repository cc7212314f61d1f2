package app.overview;

import android.content.SharedPreferences;

import androidx.biometric.BiometricPrompt;

import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.ui.LoginActivity;

/**
 * Prefills the login form from values stored for the selected server, under "u_" and "p_" plus the
 * server id.
 */
public final class CredentialRestorer extends BiometricPrompt.AuthenticationCallback {
    public final LoginActivity activity;

    public CredentialRestorer(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        LoginActivity loginActivity = this.activity;
        SessionStore userStore = loginActivity.secureStorage;
        String userKey = "u_" + loginActivity.serverConfig.id;
        SharedPreferences userStorage = (SharedPreferences) userStore.helper;
        String string;
        if (userStorage != null) {
            try {
                string = userStorage.getString(userKey, null);
            } catch (Throwable th) {
                userStore.resetStorage();
                string = null;
            }
        } else {
            string = null;
        }
        SessionStore sessionStore = loginActivity.secureStorage;
        String str = loginActivity.serverConfig.id;
        String stringBuilder = "p_" + str;
        String str2 = null;
        SharedPreferences passwordStorage = (SharedPreferences) sessionStore.helper;
        if (passwordStorage != null) {
            try {
                str2 = passwordStorage.getString(stringBuilder, null);
            } catch (Throwable th) {
                sessionStore.resetStorage();
            }
        }
        if (string != null) {
            loginActivity.username.setText(string);
        }
        // Login starts automatically only when a password was found. A username alone just fills
        // its field.
        if (str2 != null) {
            loginActivity.password_.setText(str2);
            loginActivity.login();
        }
    }
}
