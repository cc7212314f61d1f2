/*
 * Robolectric tests for the users list and the customer screen against a live caster server. They
 * sign in as admin or reseller, then check both what the screen shows and what the server stored.
 * open builds a CustomerActivity from the server's own JSON for a user, stored re-reads that user
 * through the role's endpoint, and dialog and pick drive chained AlertDialogs by label.
 */
package gr.alvitor.gnsscors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import app.overview.BaseListActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gr.alvitor.gnsscors.model.ResellerUser;
import gr.alvitor.gnsscors.ui.CustomerActivity;
import gr.alvitor.gnsscors.ui.HistoryActivity;
import gr.alvitor.gnsscors.ui.UsersActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CustomerTest extends CasterFixture {
    private String token;

    /**
     * The endpoint follows the role saved by signIn: resellers read api/reseller/users and
     * everyone else reads api/users. An unknown id fails the test.
     */
    private JsonObject stored(String id) {
        String path = "Reseller".equals(prefs().getString("role", null)) ? "api/reseller/users" : "api/users";
        for (JsonElement user : call("GET", path, token, null).getAsJsonArray()) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) return user.getAsJsonObject();
        }
        throw new AssertionError("no user " + id);
    }

    private CustomerActivity open(String user, String id) {
        // Each account's password is its name followed by 123, and only the admin account gets the
        // admin extra.
        token = signIn(user, user + "123");
        Intent intent = new Intent(context(), CustomerActivity.class)
                .putExtra("customer", new Gson().fromJson(stored(id), ResellerUser.class))
                .putExtra("admin", user.equals("admin"));
        // setup() takes the activity through create, start and resume, so it is ready to be
        // clicked.
        return Robolectric.buildActivity(CustomerActivity.class, intent).setup().get();
    }

    private static String info(CustomerActivity a) {
        return ((TextView) a.findViewById(R.id.info)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Idling first lets a pending show() run before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog pick(AlertDialog list, String label) {
        CharSequence[] items = shadowOf(list).getItems();
        for (int i = 0; i < items.length; i++) {
            // Matching is by prefix and the first match wins, so a label like THE1 selects a row
            // that continues with more text. The dialog returned is the latest one after the
            // click.
            if (items[i].toString().startsWith(label)) {
                shadowOf(list).clickOnItem(i);
                return dialog();
            }
        }
        throw new AssertionError(label + " not in " + Arrays.toString(items));
    }

    @Test
    public void usersLoadNarrowBySearchAndOpenTheCustomerAsAdmin() {
        signIn("admin", "admin123");
        UsersActivity a = Robolectric.buildActivity(UsersActivity.class).setup().get();
        // Eight rows mean the load has finished; each query must then leave exactly one row. "
        // MARIA " checks trimming and case-folding.
        waitUntil(() -> a.list.getChildCount() == 8);
        EditText search = a.findViewById(R.id.search);
        for (String[] query : new String[][] {{" MARIA ", "expired"}, {"ops@", "operator"}, {"sec", "secure"}}) {
            search.setText(query[0]);
            assertEquals(1, a.list.getChildCount());
            assertEquals(query[1], ((TextView) a.list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        }

        // The last query left only secure, so this tap must open u13 with the admin flag set.
        a.list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u13", ((ResellerUser) next.getSerializableExtra("customer")).id);
        assertTrue(next.getBooleanExtra("admin", false));
    }

    @Test
    public void adminRenewSendsTheFormAndCloses() {
        CustomerActivity a = open("admin", "u10");
        double daysLeft = stored("u10").get("daysLeft").getAsDouble();
        // The typed 10 days plus the q30 shortcut should add 40 days, and the 5 hours should give
        // a 15 hour quota. The 0.02 tolerance absorbs daysLeft shrinking while the test runs.
        a.days.setText("10");
        a.findViewById(R.id.q30).performClick();
        a.hours.setText("5");
        a.resetUsage.setChecked(true);
        a.btnRenew.performClick();
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject user = stored("u10");
        assertEquals(daysLeft + 40, user.get("daysLeft").getAsDouble(), 0.02);
        assertEquals(15, user.get("timeQuotaHours").getAsDouble(), 0);
        assertEquals(0, user.get("usedSeconds").getAsLong());
    }

    @Test
    public void resellerRenewUsesItsEndpointAndAnUnchangedFormSendsNothing() {
        CustomerActivity a = open("reseller", "u12");
        // With nothing changed the screen sends no request: it shows renew_nothing at once,
        // without any wait, and leaves the button enabled.
        a.btnRenew.performClick();
        assertEquals(a.getString(R.string.renew_nothing), a.resultView.getText().toString());
        assertTrue(a.btnRenew.isEnabled());

        // A single changed field is enough for a request to be sent and the screen to close.
        a.enabledSwitch.setChecked(true);
        a.btnRenew.performClick();
        waitUntil(a::isFinishing);
        assertTrue(stored("u12").get("enabled").getAsBoolean());
    }

    @Test
    public void giftOutsideOneToFiveIsRefusedAndAValidOneShowsItsResult() {
        CustomerActivity a = open("reseller", "u10");
        String expires = stored("u10").get("expiresUtc").getAsString();
        // Both 0 and 6 fall outside the accepted 1 to 5 range and must be refused locally, so the
        // expiry on the server stays as read before.
        for (String days : new String[] {"0", "6"}) {
            a.findViewById(R.id.btnGift).performClick();
            AlertDialog gift = dialog();
            ((EditText) gift.findViewById(R.id.giftDays)).setText(days);
            gift.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(a.getString(R.string.gift_range), a.resultView.getText().toString());
            assertTrue(a.btnRenew.isEnabled());
        }
        assertEquals(expires, stored("u10").get("expiresUtc").getAsString());

        a.findViewById(R.id.btnGift).performClick();
        AlertDialog gift = dialog();
        ((EditText) gift.findViewById(R.id.giftDays)).setText("5");
        gift.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> a.resultView.getText().length() > 0);
        // The expected text is rebuilt from the expiry the server now holds, formatted as
        // dd/MM/yyyy, so the check does not depend on today's date.
        String newExpiry = BaseListActivity.formatTimestamp(stored("u10").get("expiresUtc").getAsString(), "dd/MM/yyyy");
        assertEquals(a.getString(R.string.gift_ok, "5", newExpiry, 1, 5), a.resultView.getText().toString());
    }

    @Test
    public void adminBaseOverrideWalksStationDurationAndApply() {
        CustomerActivity a = open("admin", "u10");
        a.findViewById(R.id.btnBase).performClick();
        // The station list arrives from the network, hence the wait; picking THE1 opens the
        // duration list.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog durations = pick(dialog(), "THE1");
        // For an admin, the fifth duration entry is forever.
        assertEquals(a.getString(R.string.base_duration_forever), shadowOf(durations).getItems()[4].toString());
        pick(durations, a.getString(R.string.base_duration_24h));
        waitUntil(() -> a.resultView.getText().length() > 0);
        // The info text must then name the override station followed by an opening parenthesis.
        assertTrue(info(a), info(a).contains(a.getString(R.string.base_title) + ": THE1 ("));
        assertEquals("THE1", stored("u10").get("baseOverride").getAsString());
    }

    @Test
    public void resellerBaseOverrideHasNoForeverAndAutoClears() {
        CustomerActivity a = open("reseller", "u13");
        a.findViewById(R.id.btnBase).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog durations = pick(dialog(), "PIR1");
        // A reseller gets only four durations, with no forever entry.
        assertEquals(4, shadowOf(durations).getItems().length);
        pick(durations, a.getString(R.string.base_duration_2h));
        waitUntil(() -> a.resultView.getText().length() > 0);
        assertEquals("PIR1", stored("u13").get("baseOverride").getAsString());

        a.findViewById(R.id.btnBase).performClick();
        // The second tap opens a new dialog. Waiting until it differs from durations avoids acting
        // on the old one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != durations);
        // Choosing base_auto removes the override: the info text loses the base title, and the
        // server no longer returns baseOverride.
        pick(dialog(), a.getString(R.string.base_auto));
        waitUntil(() -> a.resultView.getText().length() > 0);
        assertFalse(info(a), info(a).contains(a.getString(R.string.base_title)));
        assertNull(stored("u13").get("baseOverride"));
    }

    @Test
    public void historyMenuPassesUsernameForAdminAndIdForReseller() {
        for (String user : new String[] {"admin", "reseller"}) {
            CustomerActivity a = open(user, "u11");
            ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(user.equals("admin") ? "expired" : null, next.getStringExtra("adminUsername"));
            assertEquals(user.equals("admin") ? null : "u11", next.getStringExtra("resellerUserId"));
            assertEquals("expired", next.getStringExtra("who"));
        }
    }
}
