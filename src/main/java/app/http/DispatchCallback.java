/*
 * Does two unrelated jobs, chosen by the int kind, over the single shared target object. As a
 * Retrofit callback, onFailure and onResponse update a screen: kind 3 the QR image on
 * ConnectInfoActivity, kind 4 the login result on LoginActivity, and any other kind the list on
 * UsersActivity. As a header builder, created through the int-only constructor, add and
 * addUnsafeNonAscii check their input and then call addLenient. addLenient appends a name and a
 * trimmed value to the target list, removeAll deletes pairs by name, and build copies the list
 * into a Headers. Builder methods therefore need a list target, and callback methods need the
 * matching activity.
 */
package app.http;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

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

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared implementation whose behaviour is selected by {@link #kind};
 * {@link #target} holds the object it works on.
 */
public final class DispatchCallback implements Callback {
    /**
     * Selects the behaviour, as the caller gives it. Each method casts target to the type that its case expects.
     */
    public final int kind;
    /**
     * For callback kinds this is the activity to update; for builder use it is the ArrayList of
     * alternating names and values.
     */
    public final Object target;

    /**
     * The target must match the type that every method used with this kind casts target to, or the cast
     * throws ClassCastException.
     */
    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Unlike addLenient, this passes the name and value through HeaderChecks.checkName and
     * HeaderChecks.checkValue before storing the pair.
     */
    public void add(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        HeaderChecks.checkName(name);
        HeaderChecks.checkValue(value, name);
        // The checks see the raw value; trimming happens only afterwards in addLenient.
        addLenient(name, value);
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        // Any kind other than 3 or 4 reaches default and is cast to UsersActivity.
        switch (kind) {
            case 3: {
                ConnectInfoActivity activity = (ConnectInfoActivity) target;
                // Views are left untouched when the screen is already finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.qrProgress.setVisibility(View.GONE);
                    activity.qrImage.setVisibility(View.GONE);
                    activity.qrHint.setText(R.string.connect_qr_failed);
                }
                return;
            }
            case 4: {
                LoginActivity activity = (LoginActivity) target;
                // Loading is switched off first, so the form is usable again whatever the message;
                // the text is the generic string, a newline, then the throwable's message.
                activity.setLoading(false);
                activity.error.setText(activity.getString(R.string.error_generic) + "\n" + error.getMessage());
                return;
            }
            default: {
                UsersActivity activity = (UsersActivity) target;
                // Both loading indicators are cleared, and the current list is kept as it was.
                activity.progressBar.setVisibility(View.GONE);
                activity.swipeRefresh.setRefreshing(false);
                return;
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Stays null unless decoding succeeds; in case 3 null selects the failure display.
        Bitmap bitmap = null;
        switch (kind) {
            case 3: {
                ConnectInfoActivity activity = (ConnectInfoActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (response.isSuccessful()) {
                        Object body = response.body();
                        if (body != null) {
                            // try-with-resources closes the stream and the body even if decoding
                            // throws; decodeStream returns null for data it cannot decode, which
                            // also ends in the failure branch.
                            try (ResponseBody responseBody = (ResponseBody) body;
                                    InputStream stream = responseBody.byteStream()) {
                                bitmap = BitmapFactory.decodeStream(stream);
                            } catch (Exception ignored) {
                                // A failed download leaves the bitmap null and shows the error below
                            }
                        }
                    }
                    // The spinner is hidden in every outcome: an HTTP error, a null body, an
                    // exception or an undecodable image all leave bitmap null and show the failure
                    // hint.
                    activity.qrProgress.setVisibility(View.GONE);
                    if (bitmap == null) {
                        activity.qrImage.setVisibility(View.GONE);
                        activity.qrHint.setText(R.string.connect_qr_failed);
                    } else {
                        activity.qrImage.setImageBitmap(bitmap);
                    }
                }
                return;
            }
            case 4: {
                LoginActivity activity = (LoginActivity) target;
                activity.setLoading(false);
                boolean successful = response.isSuccessful();
                // Stays generic; only a 401 status changes the message at the end.
                int errorText = R.string.error_generic;
                if (successful) {
                    Object body = response.body();
                    if (body != null) {
                        LoginResponse loginResponse = (LoginResponse) body;
                        // Boolean.TRUE.equals treats a null flag as false. On a challenge, only
                        // the challenge is kept and the 2FA box is shown, and nothing is stored.
                        if (Boolean.TRUE.equals(loginResponse.requires2fa)) {
                            activity.challenge = loginResponse.challenge;
                            activity.twofaBox.setVisibility(View.VISIBLE);
                            activity.btnLogin.setText(R.string.login);
                            return;
                        }
                        // No challenge and no token means a generic error, with no credentials or
                        // session saved.
                        if (loginResponse.token == null) {
                            activity.error.setText(R.string.error_generic);
                            return;
                        }
                        // Credentials are stored per server, for example server id "abc" gives
                        // keys "u_abc" and "p_abc"; the username comes from the field and the
                        // password from activity.password.
                        if (activity.remember.isChecked()) {
                            SessionStore secureStorage = activity.secureStorage;
                            String id = activity.serverConfig.id;
                            String username = LoginActivity.text(activity.username);
                            String password = activity.password;
                            SharedPreferences securePreferences = (SharedPreferences) secureStorage.helper;
                            // With no secure preferences available, saving is skipped without any
                            // message.
                            if (securePreferences != null) {
                                try {
                                    SharedPreferences.Editor editor = securePreferences.edit();
                                    editor.putString("u_" + id, username);
                                    editor.putString("p_" + id, password);
                                    editor.apply();
                                } catch (Throwable t) {
                                    // Any error while writing resets the secure storage instead of
                                    // failing the login.
                                    secureStorage.resetStorage();
                                }
                            }
                        } else {
                            // Unticking remember deletes whatever was saved for this server.
                            activity.secureStorage.removeKey(activity.serverConfig.id);
                        }
                        SessionStore prefs = activity.prefs;
                        String token = loginResponse.token;
                        String username = loginResponse.username;
                        String role = loginResponse.role;
                        SharedPreferences preferences = (SharedPreferences) prefs.source;
                        // tokenServerId copies selectedServerId as it is at this moment, or null
                        // if none is set, tying the token to that server.
                        preferences.edit().putString("token", token)
                                .putString("username", username).putString("role", role)
                                .putString("tokenServerId", preferences.getString("selectedServerId", null)).apply();
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        // Finishing after starting MainActivity takes the login screen off the
                        // back stack.
                        activity.finish();
                        return;
                    }
                }
                // Reached for non-2xx responses and for a 2xx with a null body; only 401 shows
                // wrong credentials.
                activity.error.setText(response.code() == 401 ? R.string.wrong_credentials : errorText);
                return;
            }
            default: {
                UsersActivity activity = (UsersActivity) target;
                ArrayList users = activity.users;
                activity.progressBar.setVisibility(View.GONE);
                activity.swipeRefresh.setRefreshing(false);
                Object body = response.body();
                // 401 is checked before success and closes the screen; other failures leave the
                // old list.
                if (response.code() == 401) {
                    activity.finish();
                } else if (response.isSuccessful() && body != null) {
                    // The same list object is refilled rather than replaced, then applyFilter
                    // recomputes what is shown from it.
                    users.clear();
                    users.addAll((Collection) body);
                    UsersActivity.applyFilter(activity);
                }
                return;
            }
        }
    }

    /**
     * target stays alternating name, value, so even indexes hold names. addUnsafeNonAscii adds a character
     * check on the name first.
     */
    public void addLenient(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        // Requires the list target from the int-only constructor.
        ArrayList namesAndValues = (ArrayList) target;
        namesAndValues.add(name);
        // Only leading and trailing whitespace of the value is removed, e.g. " gzip " becomes
        // "gzip"; the name is stored as given.
        namesAndValues.add(StringsKt.trim(value).toString());
    }

    public void addUnsafeNonAscii(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        if (name.length() <= 0) {
            throw new IllegalArgumentException("name is empty");
        }
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            // Only '!' (0x21) through '~' (0x7E) are allowed, so space, control characters and
            // anything from DEL up are rejected. For example, "X Id" fails at index 1 with 0x20.
            // The value is not checked here.
            if ('!' > c || c >= '\u007f') {
                String message = Util.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name);
                throw new IllegalArgumentException(message);
            }
        }
        addLenient(name, value);
    }

    /**
     * This needs target to be the list, which holds for every kind given to DispatchCallback(int) except 9.
     */
    public Headers build() {
        // toArray makes a new array, so later changes through this builder do not reach the built
        // Headers.
        return new Headers((String[]) ((ArrayList) target).toArray(new String[0]));
    }

    public void removeAll(String name) {
        ArrayList namesAndValues = (ArrayList) target;
        // Entries are stored as name/value pairs, so step by two
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            // Matching ignores case, so "content-type" removes "Content-Type" pairs.
            if (name.equalsIgnoreCase((String) namesAndValues.get(i))) {
                // The first remove takes the name; the value then shifts into i and the second
                // remove takes it.
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                // Together with the loop's += 2, this re-examines index i, which now holds the
                // next pair.
                i -= 2;
            }
        }
    }

    /**
     * Kind 9 gets a LinkedHashSet. All other kinds get the pair list, with initial capacity 20,
     * used by addLenient, addUnsafeNonAscii, build and removeAll.
     */
    public DispatchCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                target = new LinkedHashSet<>();
                return;
            default:
                target = new ArrayList<>(20);
                return;
        }
    }
}
