package o4;

import android.content.ClipDescription;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;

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
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import m0.p0_2;
import m0.t1_2;
import m0.v1_2;

/**
 * Shared implementation whose behaviour is selected by {@link #a};
 * {@link #b} holds the object it works on.
 */
public final class l_2 implements m0.q_2, e5.g, n0.t_2, v1.a_2 {
    /**
     * Selects the behaviour. The constructors fix it at 1, 6, 11 or 12, or take it from the
     * caller. Each method casts b to the type that its case expects.
     */
    public final int a;
    public final Object b;

    /**
     * The target must match the type that every method used with this kind casts b to, or the cast
     * throws ClassCastException.
     */
    public l_2(int kind, Object target) {
        a = kind;
        b = target;
    }

    /**
     * Returns true only when behavior.s accepts the view. The view is then moved off by its full
     * width, made transparent, and the listener is notified if one is set.
     */
    @Override
    public boolean a(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) b;
        if (behavior.s(view)) {
            WeakHashMap viewMap = p0_2.a;
            boolean rtl = view.getLayoutDirection() == 1;
            // Direction 0 in a right-to-left layout, or direction 1 in a left-to-right one, moves
            // the view left by its width. Every other combination moves it right.
            int direction = behavior.e;
            // Slide the view out towards the side given by the swipe direction and layout direction
            view.offsetLeftAndRight(direction == 0 && rtl || direction == 1 && !rtl ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            o2.e_2 listener = behavior.b;
            if (listener != null) {
                listener.a(view);
            }
            return true;
        }
        return false;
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
                activity.errorView.setText(activity.getString(R.string.error_generic) + "\n" + error.getMessage());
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
                            try (c0_2 responseBody = (c0_2) body;
                                    InputStream stream = responseBody.v().u()) {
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
                            activity.twofaLayout.setVisibility(0);
                            activity.loginButton.setText(R.string.login);
                            return;
                        }
                        // A successful body without a token counts as a generic error.
                        if (loginResponse.token == null) {
                            activity.errorView.setText(R.string.error_generic);
                            return;
                        }
                        // Credentials are keyed by server id. For id "7" they are stored as "u_7"
                        // and "p_7". Unchecking the switch removes that server's entry.
                        if (activity.rememberSwitch.isChecked()) {
                            SessionStore secureStorage = activity.secureStorage;
                            String id = activity.serverConfig.id;
                            String username = LoginActivity.textOf(activity.usernameInput);
                            String password = activity.password;
                            h1.b_2 securePreferences = (h1.b_2) secureStorage.securePreferences;
                            if (securePreferences != null) {
                                try {
                                    SharedPreferences.Editor editor = securePreferences.edit();
                                    editor.putString("u_" + id, username);
                                    editor.putString("p_" + id, password);
                                    editor.apply();
                                } catch (Throwable t) {
                                    // Any failure while writing resets the secure store. Login
                                    // still continues.
                                    secureStorage.reset();
                                }
                            }
                        } else {
                            activity.secureStorage.removeKey(activity.serverConfig.id);
                        }
                        SessionStore prefs = activity.prefs;
                        String token = loginResponse.token;
                        String username = loginResponse.username;
                        String role = loginResponse.role;
                        SharedPreferences preferences = (SharedPreferences) prefs.preferences;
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
                activity.errorView.setText(rawResponse.d == 401 ? R.string.wrong_credentials : errorText);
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
                    UsersActivity.refreshList(activity);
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

    @Override
    public v1_2 g(View view, v1_2 insets) {
        Object target = b;
        switch (a) {
            case 2: {
                AppBarLayout layout = (AppBarLayout) target;
                WeakHashMap viewMap = p0_2.a;
                // Insets are kept only when the layout fits system windows. Otherwise null is
                // stored and used in the change check.
                v1_2 newInsets = layout.getFitsSystemWindows() ? insets : null;
                if (!Objects.equals(layout.g_2, newInsets)) {
                    layout.g_2 = newInsets;
                    // Drawing is enabled only when layout.u is set and the top inset is positive.
                    layout.setWillNotDraw(!(layout.u != null && layout.getTopInset() > 0));
                    layout.requestLayout();
                }
                return insets;
            }
            default: {
                t1_2 impl = insets.a;
                CoordinatorLayout layout = (CoordinatorLayout) target;
                // Nothing is redone unless the insets differ from the last ones seen.
                if (!Objects.equals(layout.n, insets)) {
                    layout.n = insets;
                    boolean hasInsets = insets.d() > 0;
                    layout.o = hasInsets;
                    // The layout skips drawing only when there are no insets and no background.
                    layout.setWillNotDraw(!hasInsets && layout.getBackground() == null);
                    if (!impl.m()) {
                        int childCount = layout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = layout.getChildAt(i);
                            WeakHashMap viewMap = p0_2.a;
                            if (child.getFitsSystemWindows() && ((y.e_2) child.getLayoutParams()).a != null
                                    && impl.m()) {
                                break;
                            }
                        }
                    }
                    layout.requestLayout();
                }
                return insets;
            }
        }
    }

    /**
     * This needs b to be the list, which holds for every kind given to l_2(int) except 9.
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

    public l_2(TextView view) {
        a = 12;
        b = new x0.g(view);
    }

    public l_2(EditText editText) {
        a = 11;
        b = new androidx.biometric.a0_2(editText);
    }

    public l_2(Uri uri, ClipDescription description, Uri linkUri) {
        a = 1;
        // API 25 and above use r0.f. Older versions use androidx.biometric.f.
        if (Build.VERSION.SDK_INT >= 25) {
            b = new r0.f(uri, description, linkUri);
        } else {
            b = new androidx.biometric.f(uri, description, linkUri, 15);
        }
    }

    /**
     * Kind 9 gets a LinkedHashSet. All other kinds get the pair list, with initial capacity 20,
     * used by e, f, h and i.
     */
    public l_2(int kind) {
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

    public l_2(p4.a_2 threadFactory) {
        a = 6;
        // With no core threads and a SynchronousQueue, each task goes to an idle thread or a new
        // one. There is no upper limit, and threads end after 60 seconds idle.
        b = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }
}
