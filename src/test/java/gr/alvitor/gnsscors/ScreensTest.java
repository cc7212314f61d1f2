/*
 * Opens each list-based screen under Robolectric after signing in as a given role, and waits until
 * its RecyclerView has rows. It then checks row text and status colours by searching for the row
 * that contains a phrase. Dialog steps use ShadowAlertDialog to take the latest dialog, and wait
 * for a newer one after a click, since the follow-up dialog appears only after the reply. The
 * cases cover connection details with a QR code and clipboard text, the diagnostics order and
 * reload, history per source, event colours, support messages, and plan prices with the order
 * flow. One case tests plan price formatting directly.
 */
package gr.alvitor.gnsscors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.overview.BaseListActivity;

import gr.alvitor.gnsscors.model.Plan;
import gr.alvitor.gnsscors.ui.ConnectInfoActivity;
import gr.alvitor.gnsscors.ui.DiagnoseActivity;
import gr.alvitor.gnsscors.ui.EventsActivity;
import gr.alvitor.gnsscors.ui.HistoryActivity;
import gr.alvitor.gnsscors.ui.MessagesActivity;
import gr.alvitor.gnsscors.ui.PlansActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends CasterFixture {
    private static <T extends BaseListActivity> T open(Class<T> type, Intent intent) {
        // setClass keeps any extras the caller put on the intent while pointing it at the screen
        // under test.
        T a = Robolectric.buildActivity(type, intent.setClass(context(), type)).setup().get();
        // Rows arrive after the asynchronous load, so the screen is returned only once the list
        // has a child.
        waitUntil(() -> a.recyclerView.getChildCount() > 0);
        return a;
    }

    private static <T extends BaseListActivity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on the combined text of the row, so the phrase may sit in any of its
            // TextViews. The first matching row wins.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message includes the whole list text, so a mismatch shows what was there.
        throw new AssertionError("no row " + text + " in\n" + texts(list));
    }

    private static int statusColour(ViewGroup list, String text) {
        return ((TextView) row(list, text).findViewById(R.id.status)).getCurrentTextColor();
    }

    private static AlertDialog nextDialog(AlertDialog previous) {
        // Compares by identity with the previous dialog, so it works even when the same kind of
        // dialog opens twice.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void connectionDetailsShowRowsQrAndCopyShareText() {
        signIn("user", "user123");
        ConnectInfoActivity a = Robolectric.buildActivity(ConnectInfoActivity.class).setup().get();
        // Waits for both the field rows and the hidden QR progress view, so the QR assertions
        // below don't race the rows.
        waitUntil(() -> a.fieldsContainer.getChildCount() > 0 && a.qrProgress.getVisibility() == View.GONE);
        String rows = texts(a.fieldsContainer);
        // Each value must appear somewhere in the rows, including the ntrip URL built from user,
        // host, port and mountpoint.
        for (String shown : new String[] {"127.0.0.1", "2101", "user", "ATH0", "ntrip://user@127.0.0.1:2101/ATH0"}) {
            assertTrue(shown, rows.contains(shown));
        }
        assertTrue(a.qrImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, a.qrImage.getVisibility());

        a.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = context().getSystemService(ClipboardManager.class);
        // The copied text starts with an NTRIP header, lists host, port, user and mountpoint on
        // labelled lines, and ends with the same ntrip URL.
        assertEquals("NTRIP\nHost: 127.0.0.1\nΘύρα: 2101\nΧρήστης: user\nMountpoint: ATH0\nntrip://user@127.0.0.1:2101/ATH0",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void diagnosticsListErrorsThenWarningsThenRestAndRefreshReloads() {
        // The admin token is kept to renew the expired account later. Signing in as expired
        // afterwards makes that account the one the screen checks.
        String admin = signIn("admin", "admin123");
        signIn("expired", "expired123");
        DiagnoseActivity a = open(DiagnoseActivity.class);
        String shown = texts(a.recyclerView);
        // Two problems are reported at first, the expired subscription and the missing connection.
        assertTrue(shown.contains(a.getResources().getQuantityString(R.plurals.diagnose_summary_bad, 2, 2)));
        int expired = shown.indexOf("Subscription expired");
        int unconnected = shown.indexOf("No active connection");
        // The index order proves the sort: errors first, then warnings, then passing checks.
        // expired > 0 also shows the summary text comes before it.
        assertTrue(shown, expired > 0 && expired < unconnected && unconnected < shown.indexOf("Account is enabled")
                && unconnected < shown.indexOf("h of quota left"));

        // Renewing by 10 days through the admin API turns the subscription error into a pass after
        // reload, leaving one problem.
        call("POST", "api/users/u11/renew", admin, "{\"extendDays\":10}");
        // The refresh row's button reloads the checks in place.
        row(a.recyclerView, a.getString(R.string.refresh)).findViewById(R.id.button).performClick();
        waitUntil(() -> texts(a.recyclerView).contains("Subscription valid"));
        assertTrue(texts(a.recyclerView).contains(a.getResources().getQuantityString(R.plurals.diagnose_summary_bad, 1, 1)));
    }

    @Test
    public void historyAsksItsOwnEndpointPerSource() {
        signIn("user", "user123");
        HistoryActivity own = open(HistoryActivity.class);
        String rows = texts(own.recyclerView);
        assertTrue(rows, rows.contains("3h 0m") && rows.contains("ATH0  ←  PIR1") && !rows.contains("HER1"));
        // The status colour follows the FIX percentage. Here 93% gets ok, 56% warn and 22% err.
        assertEquals(own.getColor(R.color.ok), statusColour(own.recyclerView, "93% FIX"));
        assertEquals(own.getColor(R.color.warn), statusColour(own.recyclerView, "56% FIX"));
        assertEquals(own.getColor(R.color.err), statusColour(own.recyclerView, "22% FIX"));

        signIn("reseller", "reseller123");
        // A resellerUserId extra makes the screen load that customer's history, which differs from
        // the user's own.
        rows = texts(open(HistoryActivity.class, new Intent().putExtra("resellerUserId", "u11")).recyclerView);
        assertTrue(rows, rows.contains("THE1") && rows.contains("1h 0m") && !rows.contains("ATH0"));

        signIn("admin", "admin123");
        // An adminUsername extra does the same for a user named by the admin.
        rows = texts(open(HistoryActivity.class, new Intent().putExtra("adminUsername", "direct")).recyclerView);
        assertTrue(rows, rows.contains("HER1") && rows.contains("2h 0m") && !rows.contains("THE1"));
    }

    @Test
    public void eventsAreColouredByKind() {
        signIn("admin", "admin123");
        EventsActivity a = open(EventsActivity.class);
        // Offline stations and failed logins are errors, signal problems and timeouts are
        // warnings, and connects are ok.
        assertEquals(a.getColor(R.color.err), statusColour(a.recyclerView, "Station PAT1 went offline"));
        assertEquals(a.getColor(R.color.err), statusColour(a.recyclerView, "Authentication failed"));
        assertEquals(a.getColor(R.color.warn), statusColour(a.recyclerView, "Low SNR on L5"));
        assertEquals(a.getColor(R.color.warn), statusColour(a.recyclerView, "Client disconnected (timeout)"));
        assertEquals(a.getColor(R.color.ok), statusColour(a.recyclerView, "Client connected"));
    }

    @Test
    public void messagesShowBothSourcesRefuseBlankAndSendOne() {
        // Keeps the token to read the support thread straight from the API at the end.
        String token = signIn("user", "user123");
        MessagesActivity a = open(MessagesActivity.class);
        String shown = texts(a.recyclerView);
        for (String text : new String[] {"Συντήρηση δικτύου", "New station", "Δεν παίρνω FIX στον PIR1.",
                "Υπάρχει πρόβλημα σήματος L5 στον PIR1, δοκιμάστε τον ATH0."}) {
            assertTrue(text, shown.contains(text));
        }

        View newMessage = row(a.recyclerView, a.getString(R.string.messages_new)).findViewById(R.id.button);
        newMessage.performClick();
        // The dialog's view is the text input, so the shadow's getView is cast to EditText.
        AlertDialog blank = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(blank).getView()).setText("   ");
        blank.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main Looper lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.messages_empty_text), ShadowToast.getTextOfLatestToast());

        newMessage.performClick();
        // The second click opens a new dialog object, so the helper waits for one different from
        // the blank one.
        AlertDialog dialog = nextDialog(blank);
        ((EditText) shadowOf(dialog).getView()).setText("Πότε επανέρχεται ο PAT1;");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> texts(a.recyclerView).contains("Πότε επανέρχεται ο PAT1;"));
        String sent = call("GET", "api/me/support", token, null).toString();
        assertTrue(sent.contains("Πότε επανέρχεται ο PAT1;"));
        // No whitespace-only message reached the server.
        assertFalse(sent.contains("   "));
    }

    @Test
    public void plansShowPricesAndAnOrderShowsItsDialogThenReloads() {
        signIn("user", "user123");
        PlansActivity a = open(PlansActivity.class);
        // The monthly plan shows its price in the status view with two decimals and the currency.
        assertEquals("49.60 EUR", ((TextView) row(a.recyclerView, "Μηνιαίο").findViewById(R.id.status)).getText().toString());
        assertTrue(texts(row(a.recyclerView, "Ετήσιο")).contains("434.00 EUR"));

        row(a.recyclerView, "Μηνιαίο").performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Ordering first asks for confirmation showing the price. Accepting places the order, and
        // the next dialog shows the invoice number, total and bank details.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("49.60 EUR"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog order = nextDialog(confirm);
        String text = shadowOf(order).getMessage().toString();
        assertTrue(text, text.contains("Τιμολόγιο: INV-") && text.contains("Σύνολο: 49.60 EUR")
                && text.contains("IBAN: GR16 0110 1250 0000 0001 2300 695"));

        View before = a.recyclerView.getChildAt(0);
        order.dismiss();
        // Dismissing the order dialog reloads the list: the first row becomes a new view and three
        // rows are shown.
        waitUntil(() -> a.recyclerView.getChildAt(0) != before && a.recyclerView.getChildCount() == 3);
    }

    @Test
    public void priceIsTheTotalElseThePriceElseZeroInItsCurrency() {
        Plan plan = new Plan();
        // With nothing set the price is 0 in EUR. priceEur 12.5 gives 12.50 EUR. Once total 15.5
        // and currency USD are set they win over priceEur, giving 15.50 USD.
        assertEquals("0.00 EUR", PlansActivity.formatPrice(plan));
        plan.priceEur = 12.5;
        assertEquals("12.50 EUR", PlansActivity.formatPrice(plan));
        plan.total = 15.5;
        plan.currency = "USD";
        assertEquals("15.50 USD", PlansActivity.formatPrice(plan));
    }
}
