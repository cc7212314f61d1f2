/*
 * Signs the user in to the selected server. onCreate builds the API client and prefills the
 * username from secure storage or the server config. When a password is remembered for this
 * server, it either opens the biometric prompt or puts the stored password straight into the
 * field. login sends either the username and password or, once challenge is set, the two-factor
 * code, and both replies go to DispatchCallback with code 4. showBiometricPrompt drives the
 * biometric fragment and view model directly, with CredentialRestorer as the callback, and back
 * returns to the server picker.
 */
package gr.alvitor.gnsscors.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.AuthenticatorUtils;
import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.core.content.ContextCompat;
import androidx.core.os.ExecutorCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.ApiService;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ServerConfig;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.api.ApiClients;
import app.http.DispatchCallback;
import app.insets.InsetsHelper;

import app.overview.CredentialRestorer;
import app.overview.LoginClickListener;

public class LoginActivity extends AppCompatActivity {
    public ServerConfig serverConfig;
    public ApiService api;
    public SessionStore prefs;
    /**
     * A second store whose helper field is read as SharedPreferences for the remembered username
     * and password; a null helper means nothing counts as remembered.
     */
    public SessionStore secureStorage;
    /**
     * The trimmed password from the last credential submission; it is empty until then.
     */
    public String password = "";
    /**
     * When non-null, login takes the second step and sends the 2FA code for this challenge instead
     * of the credentials.
     */
    public String challenge;

    public TextInputEditText username, passwordField, twofa;
    public TextInputLayout twofaBox;
    public MaterialSwitch remember;
    public MaterialButton biometricButton;
    public ProgressBar progress;
    public TextView error;
    public MaterialButton btnLogin;

    @Override public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_login);

        prefs = new SessionStore(this);
        serverConfig = prefs.getSelectedServer();
        // With no selected server there is nothing to log in to; the return keeps the rest of
        // onCreate from using a null config.
        if (serverConfig == null) { finish(); return; }
        api = ApiClients.create(this, serverConfig);

        username = findViewById(R.id.username);
        passwordField = findViewById(R.id.password);
        twofa = findViewById(R.id.twofa);
        twofaBox = findViewById(R.id.twofaBox);
        remember = findViewById(R.id.remember);
        biometricButton = findViewById(R.id.btnBiometric);
        progress = findViewById(R.id.progress);
        error = findViewById(R.id.error);
        btnLogin = findViewById(R.id.btnLogin);
        secureStorage = new SessionStore((Context) this);

        View root = findViewById(R.id.root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        InsetsHelper.apply(root, findViewById(R.id.appbar), findViewById(R.id.content));
        toolbar.setSubtitle(serverConfig.name);
        // The navigation icon and the login button share LoginClickListener and are told apart by
        // codes 0 and 1.
        toolbar.setNavigationOnClickListener(new LoginClickListener(this, 0));
        ((TextView) findViewById(R.id.serverLabel)).setText(serverConfig.display());

        btnLogin.setOnClickListener(new LoginClickListener(this, 1));

        // σε σφάλμα ανάγνωσης η ασφαλής αποθήκη επαναφέρεται και η τιμή θεωρείται απούσα
        boolean remembered;
        // Keys are per server: "p_" plus the server id for the password and "u_" plus it for the
        // username, so id 7 uses "p_7" and "u_7". Any Throwable while reading resets the secure
        // store and counts as not remembered.
        SharedPreferences storedPrefs = (SharedPreferences) secureStorage.helper;
        if (storedPrefs != null) {
            try {
                remembered = storedPrefs.contains("p_" + serverConfig.id);
            } catch (Throwable e) {
                secureStorage.resetStorage();
                remembered = false;
            }
        } else {
            remembered = false;
        }
        String storedUsername = null;
        // The same helper is read again for the username; a failure resets the store and leaves
        // storedUsername null.
        SharedPreferences usernamePrefs = (SharedPreferences) secureStorage.helper;
        if (usernamePrefs != null) {
            try {
                storedUsername = usernamePrefs.getString("u_" + serverConfig.id, null);
            } catch (Throwable e) {
                secureStorage.resetStorage();
            }
        }
        // Falls back to the server config's user, trimmed; a null user gives "", and an empty
        // result leaves the field untouched.
        if (storedUsername == null || storedUsername.isEmpty()) {
            storedUsername = serverConfig.user == null ? "" : serverConfig.user.trim();
        }
        if (!storedUsername.isEmpty()) username.setText(storedUsername);

        if (remembered) {
            // remembered-password flow: toggle + βιομετρικό ξεκλείδωμα πριν ανακτηθεί ο κωδικός
            remember.setChecked(true);
            BiometricManager biometric =
                    BiometricManager.from(this);
            // Any result other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled,
            // takes the direct path below.
            boolean biometricUsable = biometric.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;

            if (biometricUsable) {
                // The button, code 2, lets the user reopen the prompt. The return skips the code
                // below, so on this path onCreate does not put the stored password into the field.
                biometricButton.setVisibility(View.VISIBLE);
                biometricButton.setOnClickListener(new LoginClickListener(this, 2));
                showBiometricPrompt();
                return;
            }
            // Without usable biometrics the stored password is read and placed directly in the
            // field; a read failure resets the store and leaves the field empty.
            String stored = null;
            SharedPreferences passwordPrefs = (SharedPreferences) secureStorage.helper;
            if (passwordPrefs != null) {
                try {
                    stored = passwordPrefs.getString("p_" + serverConfig.id, null);
                } catch (Throwable e) {
                    secureStorage.resetStorage();
                }
            }
            if (stored != null) passwordField.setText(stored);
        } else if (!username.getText().toString().isEmpty()) {
            // Nothing is remembered but a username was prefilled, so focus moves to the password.
            passwordField.requestFocus();
        }
    }

    /**
     * Runs biometric authentication step by step. It sets the executor and callback on the
     * activity's view model and checks the prompt texts. It then attaches or reuses the
     * BiometricFragment and either shows the prompt or turns to device credential confirmation.
     */
    public final void showBiometricPrompt() {
        // Callbacks are delivered on the main thread: from Android P through the platform main
        // executor, before that through a Handler on the main looper.
        Executor executor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? ContextCompat.getMainExecutor(this)
                : ExecutorCompat.create(new Handler(getMainLooper()));

        CredentialRestorer callback = new CredentialRestorer(this);

        if (executor == null) {

            throw new IllegalArgumentException(
                    "Executor must not be null."
            );
        }

        // Obtained from this activity's ViewModelProvider, so it is shared by every request for
        // the same class in this activity and survives configuration changes.
        BiometricViewModel promptViewModel =
                new ViewModelProvider(this).get(BiometricViewModel.class);

        promptViewModel.setClientExecutor(
                executor);

        promptViewModel.setClientCallback(
                callback);

        /*
         PROMPT_INFO metadata.
         Το BiometricPrompt χρησιμοποιείται χωρίς CryptoObject, αρκεί
         για το απλό biometric unlock flow.
        */

        String title = getString(R.string.biometric_title);

        String subtitle =
                getString(R.string.biometric_subtitle);

        String cancel =
                getString(android.R.string.cancel);

        // Only weak biometrics are allowed, without device credential, which makes the cancel text
        // mandatory in the checks below.
        int allowedAuthenticators =

                BiometricManager.Authenticators.BIOMETRIC_WEAK;

        /*
         PROMPT_INFO validation checks.

         Για allowed authenticators χωρίς DEVICE_CREDENTIAL,
         το negative button πρέπει να παρέχεται.

         Για DEVICE_CREDENTIAL authenticators,
         δεν πρέπει να παρέχεται negative button.
        */

        if (TextUtils.isEmpty(title)) {

            // An empty title string stops the call before any fragment work.
            throw new IllegalArgumentException(
                    "Title must be set and non-empty."
            );
        }

        // False for BIOMETRIC_WEAK alone, so with the system cancel string both negative-text
        // checks pass.
        boolean deviceCredentialAllowed =

                AuthenticatorUtils
                        .isDeviceCredentialAllowed(allowedAuthenticators);

        if (TextUtils.isEmpty(cancel) && !deviceCredentialAllowed) {

            throw new IllegalArgumentException(
                    "Negative text must be set and non-empty."
            );
        }

        if (!TextUtils.isEmpty(cancel)
                && deviceCredentialAllowed) {

            throw new IllegalArgumentException(
                    "Negative text must not be set "
                            + "if device credential "
                            + "authentication is allowed."
            );
        }

        /*
         PromptInfo.
        */

        BiometricPrompt.PromptInfo promptInfo =
                new BiometricPrompt.PromptInfo(
                        title,
                        subtitle,
                        cancel
                );

        /*
         BiometricPromptCompat.authenticate().
        */

        FragmentManager fragmentManager =
                getSupportFragmentManager();

        // Here and below, a prompt that cannot start only logs and returns instead of throwing.
        if (fragmentManager == null) {

            Log.e(
                    "BiometricPromptCompat",
                    "Unable to start authentication. "
                            + "Client fragment manager "
                            + "was null."
            );

            return;
        }

        // A transaction committed after the state is saved could be lost, so the call gives up.
        if (fragmentManager.isStateSaved()) {

            Log.e(
                    "BiometricPromptCompat",
                    "Unable to start authentication. "
                            + "Called after onSaveInstanceState()."
            );

            return;
        }

        // An existing fragment under this tag is reused, so repeated requests do not stack
        // fragments.
        BiometricFragment fragment =

                (BiometricFragment)
                        fragmentManager.findFragmentByTag(
                                "androidx.biometric.BiometricFragment"
                        );

        if (fragment == null) {

            fragment =
                    new BiometricFragment();

            FragmentTransaction fragmentTransaction =

                    fragmentManager.beginTransaction();

            fragmentTransaction.add(
                    fragment,
                    "androidx.biometric.BiometricFragment"
            );

            // State loss is permitted because isStateSaved was checked above. The pending
            // transactions then run at once, so the fragment is attached before getActivity is
            // read.
            fragmentTransaction.commitAllowingStateLoss();

            fragmentManager.execPendingActions(true);

            fragmentManager.executePendingTransactions();
        }

        AppCompatActivity activity =
                fragment.getActivity();

        // A null activity means the fragment is not attached, and the prompt is not shown.
        if (activity == null) {

            Log.e(
                    "BiometricFragment",
                    "Not launching prompt. "
                            + "Client activity was null."
            );

            return;
        }

        BiometricViewModel viewModel =
                fragment.mViewModel;

        viewModel.setPromptInfo(
                promptInfo);

        // With no CryptoObject, success unlocks only and binds no key to the authentication.
        viewModel.setCryptoObject(
                null);

        // The negative text is overridden only when the fragment manages a device-credential
        // button; otherwise any earlier override is cleared.
        if (fragment.isManagingDeviceCredentialButton()) {

            viewModel.setNegativeButtonTextOverride(
                    fragment.getString(

                            R.string
                                    .confirm_device_credential_password
                    ));

        } else {

            viewModel.setNegativeButtonTextOverride(
                    null);
        }

        if (fragment.isManagingDeviceCredentialButton()) {

            BiometricManager fallbackCanAuthenticate =

                    BiometricManager.from(

                            activity
                    );

            // When the fragment manages device credential and biometrics cannot be used, it opens
            // the device credential screen directly and marks the view model as awaiting that
            // result.
            if (fallbackCanAuthenticate.canAuthenticate()
                    != BiometricManager.BIOMETRIC_SUCCESS) {

                viewModel.setAwaitingResult(
                        true);

                fragment.launchConfirmCredentialActivity();

                return;
            }
        }

        // When the view model asks for a delay, the show runnable is posted on the fragment's
        // handler after 600 ms; otherwise the prompt shows right away.
        if (viewModel.isDelayingPrompt()) {

            /*
             Καθυστερημένη εμφάνιση του prompt.
            */

            fragment.mHandler.postDelayed(

                    new BiometricFragment.ShowPromptForAuthenticationRunnable(
                            fragment
                    ),

                    600L
            );

        } else {

            fragment.showPromptForAuthentication();
        }
    }

    /**
     * A disabled button stops a second tap from sending another request until setLoading(false).
     */
    public final void setLoading(boolean on) {
        progress.setVisibility(on ? View.VISIBLE : View.GONE);
        btnLogin.setEnabled(!on);
    }

    public final void login() {
        // Clears the old error and blocks the button before either request.
        error.setText("");
        setLoading(true);

        // A non-null challenge selects the second step, and the 2FA text is sent trimmed as the
        // code.
        if (challenge != null) {
            // Δεύτερο βήμα: κωδικός 2FA για το challenge
            HashMap<String, Object> body = new HashMap<>();
            body.put("challenge", challenge);
            body.put("code", text(twofa));
            api.verifyTwoFactor(body)
                    .enqueue(new DispatchCallback(4, this));
        } else {
            // text() trims the password, so leading or trailing spaces are not sent; the trimmed
            // value is kept in the password field.
            password = text(passwordField);
            HashMap<String, Object> body = new HashMap<>();
            body.put("username", text(username));
            body.put("password", password);
            api.login(body)
                    .enqueue(new DispatchCallback(4, this));
        }
    }

    @Override public final void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings back an existing picker and removes the activities
        // above it rather than stacking a new one; "manage" is passed as true.
        Intent intent = new Intent(this, ServerPickerActivity.class);
        intent.putExtra("manage", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // finish also closes this screen when no picker sits below it to clear back to.
        finish();
    }

    /**
     * Trims, unlike CustomerActivity.textOf.
     */
    public static String text(TextInputEditText e) { return e.getText() == null ? "" : e.getText().toString().trim(); }
}
