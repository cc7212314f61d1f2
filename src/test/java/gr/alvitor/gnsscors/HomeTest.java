/*
 * Robolectric tests for the home screen of each role against a live caster server. They sign in,
 * wait for rows, check the shown lines, tap rows and menu items, and check started intents,
 * dialogs, toasts and the server's own data. home, row, assertShows, menu and next wrap these
 * steps, while adminToken logs in on the side without touching the saved session.
 */
package gr.alvitor.gnsscors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import app.overview.HomeCallback;

import com.android.internal.view.menu.MenuItemImpl;

import gr.alvitor.gnsscors.model.MeResponse;
import gr.alvitor.gnsscors.model.ResellerUser;
import gr.alvitor.gnsscors.ui.ConnectInfoActivity;
import gr.alvitor.gnsscors.ui.CustomerActivity;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.ServerPickerActivity;
import gr.alvitor.gnsscors.ui.StationsMapActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends CasterFixture {
    private MainActivity home(String user, String password) {
        // A null user skips both sign-in and the wait for rows, for tests of a screen that should
        // close.
        if (user != null) signIn(user, password);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (user != null) waitUntil(() -> a.recyclerView.getChildCount() > 0);
        return a;
    }

    private static View row(MainActivity a, String line) {
        for (int i = 0; i < a.recyclerView.getChildCount(); i++) {
            View v = a.recyclerView.getChildAt(i);
            // Wrapping in newlines makes the match cover a whole shown line, so ATH0 does not
            // match the line "ATH0, PIR1".
            if (("\n" + texts(v)).contains("\n" + line + "\n")) return v;
        }
        throw new AssertionError("no row " + line + " in\n" + texts(a.recyclerView));
    }

    private static void assertShows(MainActivity a, String... lines) {
        String shown = "\n" + texts(a.recyclerView);
        for (String line : lines) assertTrue(line + " in\n" + shown, shown.contains("\n" + line + "\n"));
    }

    private static void menu(MainActivity a, int title) {
        Menu m = a.toolbar.getMenu();
        for (int i = 0; i < m.size(); i++) {
            // Items are found by their shown title and invoked through the internal MenuItemImpl,
            // so every item with that title runs.
            if (m.getItem(i).getTitle().toString().equals(a.getString(title))) ((MenuItemImpl) m.getItem(i)).invoke();
        }
    }

    private static Intent next(Activity a, Class<?> target) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String adminToken() {
        // Logs in directly without writing preferences, so the session the screen uses stays the
        // signed-in one.
        return call("POST", "api/auth/login", null, "{\"username\":\"admin\",\"password\":\"admin123\"}")
                .getAsJsonObject().get("token").getAsString();
    }

    @Test
    public void userHomeShowsSubscriptionShortcutsAccountAndConnections() {
        MainActivity a = home("user", "user123");
        assertShows(a, "Ενεργή", "Σε σύνδεση · FIX", "Γιώργος Παπαδόπουλος", "user@example.gr", "3.5 / 10.0 h",
                "ATH0, PIR1", "ΣΥΝΔΕΣΕΙΣ (1)", "ATH0", "FIX");
        row(a, a.getString(R.string.action_connect)).performClick();
        next(a, ConnectInfoActivity.class);
    }

    @Test
    public void resellerHomeShowsCustomersAndTappedUserOpensCustomer() {
        MainActivity a = home("reseller", "reseller123");
        assertShows(a, "4 πελάτες", "2 σε σύνδεση τώρα", "ΣΕ ΣΥΝΔΕΣΗ ΤΩΡΑ (2)", "secure", "ΧΡΗΣΤΕΣ (4)", "expired", "disabled");
        row(a, "disabled").performClick();
        Intent intent = next(a, CustomerActivity.class);
        assertEquals("disabled", ((ResellerUser) intent.getSerializableExtra("customer")).username);
        assertFalse(intent.getBooleanExtra("admin", true));
        row(a, a.getString(R.string.action_map_me)).performClick();
        assertTrue(next(a, StationsMapActivity.class).getBooleanExtra("reseller", false));
    }

    @Test
    public void adminHomeShowsNetworkAndAlarmsAndDisconnectsConfirmedConnection() {
        MainActivity a = home("admin", "admin123");
        assertShows(a, "4 / 5 σταθμοί", "2 / 3 FIX", "ΕΙΔΟΠΟΙΗΣΕΙΣ ΣΗΜΑΤΟΣ (1)", "ΣΕ ΣΥΝΔΕΣΗ ΤΩΡΑ (3)", "direct");
        assertTrue(texts(a.recyclerView).contains("\nPIR1: Low SNR on L5 ("));
        row(a, "direct").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message names the connection's username and mountpoint; only the positive
        // button sends the disconnect.
        assertEquals("Αποσύνδεση του direct από το HER1;", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The section count dropping from 3 to 2 shows the list was reloaded after the disconnect,
        // which the server's connection list then confirms.
        waitUntil(() -> texts(a.recyclerView).contains("ΣΕ ΣΥΝΔΕΣΗ ΤΩΡΑ (2)"));
        assertFalse(call("GET", "api/connections", adminToken(), null).toString().contains("\"c3\""));
        assertFalse(texts(a.recyclerView).contains("\ndirect\n"));
        assertEquals("Connection c3 of direct disconnected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullAndMenuRefreshReload() {
        MainActivity a = home("user", "user123");
        String admin = adminToken();
        // The changes are made on the server behind the screen's back, so only a reload, first by
        // a pull and then by the menu, can show them.
        call("POST", "api/connections/c1/disconnect", admin, "{}");
        // The refresh listener is called directly rather than through a swipe gesture.
        a.swipeRefresh.listener.onRefresh();
        waitUntil(() -> texts(a.recyclerView).contains(a.getString(R.string.no_connection)));
        call("POST", "api/users/u10/renew", admin, "{\"enable\":false}");
        menu(a, R.string.refresh);
        waitUntil(() -> texts(a.recyclerView).contains("\nΑπενεργοποιημένη\n"));
    }

    @Test
    public void logoutClearsSessionAndOpensPicker() {
        MainActivity a = home("user", "user123");
        menu(a, R.string.logout);
        assertTrue(a.isFinishing());
        // Logout removes the four session keys but keeps the selected server.
        for (String key : List.of("token", "role", "username", "tokenServerId")) assertFalse(key, prefs().contains(key));
        assertEquals(config.id, prefs().getString("selectedServerId", null));
        assertTrue(next(a, ServerPickerActivity.class).getBooleanExtra("manage", false));
    }

    @Test
    public void homeWithoutOrWithRejectedTokenCloses() {
        MainActivity none = home(null, null);
        assertTrue(none.isFinishing());
        assertTrue(next(none, ServerPickerActivity.class).getBooleanExtra("manage", false));

        prefs().edit().putString("token", "stale").putString("tokenServerId", config.id).apply();
        // Only the server rejects the stale token, so the screen closes after that answer arrives,
        // hence the wait.
        MainActivity stale = home(null, null);
        waitUntil(stale::isFinishing);
    }

    @Test
    public void heroPrecedenceQuotaRowAndUnlimitedConnections() {
        MainActivity a = home("user", "user123");
        String quota = a.getString(R.string.stat_quota_hours);
        String max = a.getString(R.string.stat_max_connections);
        MeResponse me = new MeResponse();
        me.username = "x";
        me.enabled = false;
        me.isExpired = true;
        me.timeQuotaHours = 0.0;
        me.maxConnections = 0;
        // HomeCallback is fed a MeResponse directly. Disabled outranks expired in the status line,
        // a maxConnections of 0 shows as ∞, and a 0 hour quota hides the quota row.
        new HomeCallback(a, 0).onSuccess(me);
        assertShows(a, "Απενεργοποιημένη");
        assertEquals(max + "\n∞\n", texts(row(a, max)));
        assertFalse(texts(a.recyclerView).contains(quota));

        me.enabled = true;
        me.timeQuotaHours = 10.0;
        // 5400 seconds are 1.5 hours, shown against the 10 hour quota as 1.5 / 10.0 h. An account
        // that is enabled but expired now shows Έληξε.
        me.usedSeconds = 5400L;
        me.maxConnections = 2;
        new HomeCallback(a, 0).onSuccess(me);
        assertShows(a, "Έληξε", quota, "1.5 / 10.0 h");
        assertEquals(max + "\n2\n", texts(row(a, max)));

        // Only when the account is neither disabled nor expired does the status read Ενεργή.
        me.isExpired = false;
        new HomeCallback(a, 0).onSuccess(me);
        assertShows(a, "Ενεργή");
    }
}
