/*
 * Drives the login screen under Robolectric against the fixture's configured server (config). Each
 * test fills the username and password fields, clicks the login button, then waits on the activity
 * or its views before checking the preferences the flow wrote. The cases cover a normal login that
 * saves a token bound to the current server id, and a rejected password. They also cover a
 * two-factor step, a remembered password kept in the gnsscors_secure preferences, and a biometric
 * unlock of that password.
 */
package gr.alvitor.gnsscors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.view.View;

import gr.alvitor.gnsscors.ui.LoginActivity;
import gr.alvitor.gnsscors.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

public class LoginTest extends CasterFixture {
    /**
     * Runs the activity through its full create, start and resume sequence, so the login views
     * exist before a test touches them.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The answer to the click arrives later, so callers wait for its outcome with waitUntil before
     * asserting.
     */
    private static void submit(LoginActivity a, String user, String password) {
        a.username.setText(user);
        a.passwordField.setText(password);
        a.btnLogin.performClick();
    }

    @Test
    public void loginStoresTokenForThatServerAndOpensHome() {
        LoginActivity a = open();
        submit(a, "user", "user123");
        // isFinishing turns true once a successful login closes the screen, so the started
        // activity is checked only after that.
        waitUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The token is tied to the server it was issued for by storing that server's id beside it.
        assertEquals(config.id, prefs().getString("tokenServerId", null));
        assertEquals("User", prefs().getString("role", null));
        assertTrue(prefs().contains("token"));
    }

    @Test
    public void wrongPasswordShowsWrongCredentials() {
        LoginActivity a = open();
        submit(a, "user", "nope");
        // The error view stays empty until the failed reply is handled, so non-empty text is the
        // signal to check it.
        waitUntil(() -> a.error.getText().length() > 0);
        assertEquals(a.getString(R.string.wrong_credentials), a.error.getText().toString());
        // A rejected login must leave no token behind.
        assertNull(prefs().getString("token", null));
    }

    @Test
    public void twoFactorStepSendsChallengeAndCode() {
        LoginActivity a = open();
        submit(a, "secure", "secure123");
        // The first submit answers with a challenge instead of finishing. The second click sends
        // that challenge together with the entered code.
        waitUntil(() -> a.challenge != null);
        assertEquals(View.VISIBLE, a.twofaBox.getVisibility());
        a.twofa.setText("123456");
        a.btnLogin.performClick();
        waitUntil(a::isFinishing);
        assertEquals("secure", prefs().getString("username", null));
    }

    /**
     * Sets whether the shadowed BiometricManager reports that it can authenticate. The fingerprint
     * test below shows this decides whether the biometric button is offered.
     */
    private static void fingerprintUsable(boolean usable) {
        ((ShadowBiometricManager) Shadow.extract(context().getSystemService(BiometricManager.class))).setCanAuthenticate(usable);
    }

    @Test
    public void rememberedPasswordIsRestoredAndForgottenWhenOff() {
        // Biometrics are reported unusable, so this case exercises the plain remembered-password
        // path rather than the biometric one tested below.
        fingerprintUsable(false);
        LoginActivity first = open();
        first.remember.setChecked(true);
        submit(first, "user", "user123");
        waitUntil(first::isFinishing);

        LoginActivity second = open();
        assertEquals("user", second.username.getText().toString());
        assertEquals("user123", second.passwordField.getText().toString());
        // Unticking remember and logging in again must drop the stored password, kept under p_
        // plus the server id.
        second.remember.setChecked(false);
        second.btnLogin.performClick();
        waitUntil(second::isFinishing);
        assertFalse(context().getSharedPreferences("gnsscors_secure", 0).contains("p_" + config.id));
    }

    @Test
    public void fingerprintUnlocksRememberedPasswordAndLogsIn() {
        // Seeds the secure preferences with a remembered login for this server, under the same u_
        // and p_ keys the remember option writes.
        context().getSharedPreferences("gnsscors_secure", 0).edit()
                .putString("u_" + config.id, "user").putString("p_" + config.id, "user123").apply();
        fingerprintUsable(true);
        LoginActivity a = open();
        assertEquals(View.VISIBLE, a.biometricButton.getVisibility());
        // The password stays out of the field until the biometric prompt succeeds.
        assertEquals("", a.passwordField.getText().toString());
        // Completing the shadow prompt both fills the password and submits it, so no click is
        // needed before waiting for isFinishing.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitUntil(a::isFinishing);
        assertEquals("user123", a.passwordField.getText().toString());
        assertEquals(config.id, prefs().getString("tokenServerId", null));
    }
}
