/*
 * Handles a successful biometric check on the login screen. It reads the saved username and
 * password for the current server from the activity's secure storage, fills them into the form
 * and, when a password is found, logs in at once.
 */
package app.overview;

import android.content.SharedPreferences;

import androidx.biometric.BiometricPrompt;

import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.ui.LoginActivity;

public final class CredentialRestorer extends BiometricPrompt.AuthenticationCallback {
    public final LoginActivity activity;

    public CredentialRestorer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        SessionStore userStore = activity.secureStorage;
        // Keys include the server id, so credentials saved for one server are not offered for
        // another.
        String userKey = "u_" + activity.serverConfig.id;
        SharedPreferences userStorage = (SharedPreferences) userStore.helper;
        String username;
        if (userStorage != null) {
            // A failed read resets the storage and counts as no saved value rather than aborting
            // the callback; the password read below does the same.
            try {
                username = userStorage.getString(userKey, null);
            } catch (Throwable error) {
                userStore.resetStorage();
                username = null;
            }
        } else {
            username = null;
        }
        SessionStore sessionStore = activity.secureStorage;
        String serverId = activity.serverConfig.id;
        String passwordKey = "p_" + serverId;
        String password = null;
        SharedPreferences passwordStorage = (SharedPreferences) sessionStore.helper;
        if (passwordStorage != null) {
            try {
                password = passwordStorage.getString(passwordKey, null);
            } catch (Throwable error) {
                sessionStore.resetStorage();
            }
        }
        if (username != null) {
            activity.username.setText(username);
        }
        // Only a found password triggers login; a username on its own just fills the field. The
        // username is set first so login sees both fields.
        if (password != null) {
            activity.passwordField.setText(password);
            activity.login();
        }
    }
}
