package app.http;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import e5.q0_2;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.LoginResponse;
import gr.alvitor.gnsscors.ui.ConnectInfoActivity;
import gr.alvitor.gnsscors.ui.LoginActivity;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.UsersActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import o4.m_2;

import okhttp3.ResponseBody;

/**
 * Shared implementation whose behaviour is selected by {@link #a};
 * {@link #b} holds the object it works on.
 */
public final class DispatchCallback implements e5.g {
    /**
     * Selects the behaviour, as the caller gives it. Each method casts b to the type that its case expects.
     */
    public final int a;
    public final Object b;

    /**
     * The target must match the type that every method used with this kind casts b to, or the cast
     * throws ClassCastException.
     */
    public DispatchCallback(int kind, Object target) {
        a = kind;
        b = target;
    }

    /**
     * Unlike e, this passes the name and value through m0.k_2.h and m0.k_2.i before storing the
     * pair.
     */
    public void b(String name, String value) {
        e4.d_2.e("name", name);
        e4.d_2.e("value", value);
        m0.k_2.h(name);
        m0.k_2.i(value, name);
        e(name, value);
    }

    @Override
    public void c(e5.d_2 call, Throwable error) {
        Object target = b;
        switch (a) {
            case 3: {
                ConnectInfoActivity activity = (ConnectInfoActivity) target;
                // The views are only updated while the activity is still alive.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.qrProgress.setVisibility(8);
                    activity.qrImage.setVisibility(8);
                    activity.qrHint.setText(R.string.connect_qr_failed);
                }
                return;
            }
            case 4: {
                LoginActivity activity = (LoginActivity) target;
                int defaultValue = LoginActivity.DEFAULT_VALUE;
                activity.setLoading(false);
                activity.error.setText(activity.getString(R.string.error_generic) + "\n" + error.getMessage());
                return;
            }
            default: {
                UsersActivity activity = (UsersActivity) target;
                activity.progressBar.setVisibility(8);
                activity.swipeRefresh.setRefreshing(false);
                return;
            }
        }
    }

    @Override
    public void d(e5.d_2 call, q0_2 response) {
        Bitmap bitmap = null;
        Object target = b;
        switch (a) {
            case 3: {
                ConnectInfoActivity activity = (ConnectInfoActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (response.a.m()) {
                        Object body = response.b;
                        if (body != null) {
                            // Try-with-resources closes both the stream and the body, even when
                            // decoding throws.
                            try (ResponseBody responseBody = (ResponseBody) body;
                                    InputStream stream = responseBody.byteStream()) {
                                // decodeStream returns null for data it cannot decode, which also
                                // leads to the failure text below.
                                bitmap = BitmapFactory.decodeStream(stream);
                            } catch (Exception ignored) {
                                // A failed download leaves the bitmap null and shows the error below
                            }
                        }
                    }
                    // The progress indicator is hidden whatever the outcome.
                    activity.qrProgress.setVisibility(8);
                    if (bitmap == null) {
                        activity.qrImage.setVisibility(8);
                        activity.qrHint.setText(R.string.connect_qr_failed);
                    } else {
                        activity.qrImage.setImageBitmap(bitmap);
                    }
                }
                return;
            }
            case 4: {
                LoginActivity activity = (LoginActivity) target;
                int defaultValue = LoginActivity.DEFAULT_VALUE;
                activity.setLoading(false);
                z_2 rawResponse = response.a;
                boolean successful = rawResponse.m();
                int errorText = R.string.error_generic;
                if (successful) {
                    Object body = response.b;
                    if (body != null) {
                        LoginResponse loginResponse = (LoginResponse) body;
                        // The second-factor step returns before the token is checked, so nothing
                        // is saved yet.
                        if (Boolean.TRUE.equals(loginResponse.requires2fa)) {
                            activity.challenge = loginResponse.challenge;
                            activity.twofaBox.setVisibility(0);
                            activity.btnLogin.setText(R.string.login);
                            return;
                        }
                        // A successful body without a token counts as a generic error.
                        if (loginResponse.token == null) {
                            activity.error.setText(R.string.error_generic);
                            return;
                        }
                        // Credentials are keyed by server id. For id "7" they are stored as "u_7"
                        // and "p_7". Unchecking the switch removes that server's entry.
                        if (activity.remember.isChecked()) {
                            SessionStore secureStorage = activity.secureStorage;
                            String id = activity.serverConfig.id;
                            String username = LoginActivity.text(activity.username);
                            String password = activity.password;
                            SharedPreferences securePreferences = (SharedPreferences) secureStorage.helper;
                            if (securePreferences != null) {
                                try {
                                    SharedPreferences.Editor editor = securePreferences.edit();
                                    editor.putString("u_" + id, username);
                                    editor.putString("p_" + id, password);
                                    editor.apply();
                                } catch (Throwable t) {
                                    // Any failure while writing resets the secure store. Login
                                    // still continues.
                                    secureStorage.resetStorage();
                                }
                            }
                        } else {
                            activity.secureStorage.removeKey(activity.serverConfig.id);
                        }
                        SessionStore prefs = activity.prefs;
                        String token = loginResponse.token;
                        String username = loginResponse.username;
                        String role = loginResponse.role;
                        SharedPreferences preferences = (SharedPreferences) prefs.source;
                        // tokenServerId records the server that was selected when the token was
                        // issued. It is null if none was selected.
                        preferences.edit().putString("token", token)
                                .putString("username", username).putString("role", role)
                                .putString("tokenServerId", preferences.getString("selectedServerId", null)).apply();
                        // Finishing the login screen keeps back navigation from returning to it.
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                        return;
                    }
                }
                // This is reached for unsuccessful responses or empty bodies. A 401 shows the
                // wrong-credentials text, and anything else shows the generic error.
                activity.error.setText(rawResponse.d == 401 ? R.string.wrong_credentials : errorText);
                return;
            }
            default: {
                UsersActivity activity = (UsersActivity) target;
                ArrayList users = activity.users;
                activity.progressBar.setVisibility(8);
                activity.swipeRefresh.setRefreshing(false);
                z_2 rawResponse = response.a;
                Object body = response.b;
                // A 401 closes the screen before success is checked. Other failures leave the
                // current list as it is.
                if (rawResponse.d == 401) {
                    activity.finish();
                } else if (rawResponse.m() && body != null) {
                    users.clear();
                    users.addAll((Collection) body);
                    UsersActivity.applyFilter(activity);
                }
                return;
            }
        }
    }

    /**
     * b stays alternating name, value, so even indexes hold names. f adds a character check on the
     * name first.
     */
    public void e(String name, String value) {
        e4.d_2.e("name", name);
        e4.d_2.e("value", value);
        ArrayList namesAndValues = (ArrayList) b;
        namesAndValues.add(name);
        namesAndValues.add(k4.c_2.K0(value).toString());
    }

    /**
     * Empty names are rejected, as is any character outside '!' to '~' (0x21 to 0x7e). Spaces,
     * control characters, DEL and non-ASCII characters all fail.
     */
    public void f(String name, String value) {
        e4.d_2.e("name", name);
        e4.d_2.e("value", value);
        if (name.length() <= 0) {
            throw new IllegalArgumentException("name is empty");
        }
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            if ('!' > c || c >= '\u007f') {
                // For "X Token" this reports 0x20 at index 1.
                String message = p4.b_2.h("Unexpected char %#04x at %d in header name: %s", (int) c, i, name);
                throw new IllegalArgumentException(message.toString());
            }
        }
        e(name, value);
    }

    /**
     * This needs b to be the list, which holds for every kind given to DispatchCallback(int) except 9.
     */
    public m_2 h() {
        return new m_2((String[]) ((ArrayList) b).toArray(new String[0]));
    }

    /**
     * Every pair whose name matches, ignoring case, is removed.
     */
    public void i(String name) {
        ArrayList namesAndValues = (ArrayList) b;
        // Entries are stored as name/value pairs, so step by two
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase((String) namesAndValues.get(i))) {
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                // Removing two entries shifts the next pair down into index i. Stepping back by
                // two makes the loop test that index again. For [A,1,A,2] both pairs go.
                i -= 2;
            }
        }
    }

    /**
     * Kind 9 gets a LinkedHashSet. All other kinds get the pair list, with initial capacity 20,
     * used by e, f, h and i.
     */
    public DispatchCallback(int kind) {
        a = kind;
        switch (kind) {
            case 9:
                b = new LinkedHashSet<>();
                return;
            default:
                b = new ArrayList<>(20);
                return;
        }
    }
}
