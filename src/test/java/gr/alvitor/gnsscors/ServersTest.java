package gr.alvitor.gnsscors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;

import gr.alvitor.gnsscors.model.ServerConfig;
import gr.alvitor.gnsscors.ui.LoginActivity;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.ServerEditActivity;
import gr.alvitor.gnsscors.ui.ServerPickerActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ServersTest extends CasterFixture {
    /**
     * A second server, so tests can check that changes to one leave the other alone.
     */
    private final ServerConfig other = new ServerConfig("Άλλος", "other.example", 2101, true);

    private static ActivityController<ServerPickerActivity> picker(Intent intent) {
        return Robolectric.buildActivity(ServerPickerActivity.class, intent).setup();
    }

    private static ServerEditActivity editor(Intent intent) {
        return Robolectric.buildActivity(ServerEditActivity.class, intent).setup().get();
    }

    private static Intent editIntent(ServerConfig s) {
        // The editor loads the server to edit by its serverId extra.
        return new Intent(context(), ServerEditActivity.class).putExtra("serverId", s.id);
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void serverAddedInEditorAppearsInPickerList() {
        ActivityController<ServerPickerActivity> p = picker(new Intent().putExtra("manage", true));
        p.get().addButton.performClick();
        // The editor is built from the very intent the picker started.
        ServerEditActivity e = editor(shadowOf(p.get()).getNextStartedActivity());
        e.hostInput.setText("caster.example");
        // Saving with only a host is refused, and the editor stays open until name and port are
        // given too.
        click(e, R.id.btnSave);
        assertFalse(e.isFinishing());
        e.nameInput.setText("Νέος");
        // The scheme prefix is stripped from the host, as the list row later shows
        // caster.example:2101.
        e.hostInput.setText("http://caster.example");
        e.portInput.setText("2101");
        click(e, R.id.btnSave);
        assertTrue(e.isFinishing());

        // Pausing and resuming reloads the list, showing the new server as the second row after
        // the fixture's server.
        p.pause().resume();
        assertEquals("Νέος\ncaster.example:2101\nΕπεξεργασία\n", texts(p.get().serverList.getChildAt(1)));
    }

    @Test
    public void pickerRowSelectsAndItsEditViewEditsInPlace() {
        prefs().edit().putString("servers", new Gson().toJson(List.of(config, other))).apply();
        ServerPickerActivity p = picker(null).get();
        // Rows show the name, host:port with an HTTPS marker for HTTPS servers, and an edit label.
        assertTrue(texts(p.serverList).endsWith("Άλλος\nother.example:2101  (HTTPS)\nΕπεξεργασία\n"));
        // Tapping a row saves its id as the selection and goes to login.
        p.serverList.getChildAt(1).performClick();
        assertEquals(other.id, prefs().getString("selectedServerId", null));
        assertEquals(LoginActivity.class.getName(), started(p));

        p.serverList.getChildAt(0).findViewById(R.id.edit).performClick();
        ServerEditActivity e = editor(shadowOf(p).getNextStartedActivity());
        // The form is filled from the stored server, here its port.
        assertEquals(String.valueOf(server.port()), e.portInput.getText().toString());
        e.nameInput.setText("Μετονομασία");
        click(e, R.id.btnSave);
        List<ServerConfig> servers = e.store.getServers();
        // Editing keeps the server's id and its position in the list instead of adding an entry.
        assertEquals(List.of(config.id, other.id), servers.stream().map(s -> s.id).toList());
        assertEquals("Μετονομασία", servers.get(0).name);
    }

    @Test
    public void deleteRemovesServerItsLoginAndOnlyItsSelection() {
        prefs().edit().putString("servers", new Gson().toJson(List.of(config, other))).apply();
        SharedPreferences secure = context().getSharedPreferences("gnsscors_secure", 0);
        secure.edit().putString("u_" + config.id, "user").putString("p_" + config.id, "user123").apply();

        ServerEditActivity e = editor(editIntent(other));
        // Deleting the other server leaves the remaining selection and the fixture server's saved
        // password untouched.
        click(e, R.id.btnDelete);
        assertTrue(e.isFinishing());
        assertEquals(config.id, prefs().getString("selectedServerId", null));
        assertTrue(secure.contains("p_" + config.id));

        // Deleting the last server clears the list, the selection, and that server's saved
        // username and password.
        click(editor(editIntent(config)), R.id.btnDelete);
        assertTrue(e.store.getServers().isEmpty());
        assertNull(prefs().getString("selectedServerId", null));
        assertFalse(secure.contains("u_" + config.id));
        assertFalse(secure.contains("p_" + config.id));
    }

    @Test
    public void singleServerIsSelectedWithoutShowingTheList() {
        // With no selection stored and a single server, the picker selects it and goes straight to
        // login without filling the list.
        prefs().edit().remove("selectedServerId").apply();
        ActivityController<ServerPickerActivity> first = picker(null);
        assertEquals(config.id, prefs().getString("selectedServerId", null));
        assertEquals(LoginActivity.class.getName(), started(first.get()));
        assertEquals(0, first.get().serverList.getChildCount());

        signIn("user", "user123");
        // Once signed in, a newly opened picker goes to the main screen instead.
        assertEquals(MainActivity.class.getName(), started(picker(null).get()));

        // On resume the first picker shows its one row and starts nothing, so the automatic
        // selection is not repeated.
        first.pause().resume();
        assertEquals(1, first.get().serverList.getChildCount());
        assertNull(shadowOf(first.get()).getNextStartedActivity());
    }

    @Test
    public void linkFillsTheFormAndOtherLinksAreRefused() {
        ServerEditActivity e = editor(new Intent().setData(
                Uri.parse("gnsscors://add?host=caster.example&port=2101&name=Βάση&https=1&user=bob")));
        assertEquals(e.getString(R.string.qr_filled), e.testResult.getText().toString());

        // A link with another scheme and one without a host are each refused with a toast.
        e.fillFromQr("https://add?host=other.example&name=Άλλο");
        e.fillFromQr("gnsscors://add?name=Άλλο&port=1");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(e.getString(R.string.qr_invalid), ShadowToast.getTextOfLatestToast());

        // The saved entry holds the first link's name, host, port, HTTPS flag and user, so the
        // refused links changed nothing. It is stored after the fixture's server.
        click(e, R.id.btnSave);
        ServerConfig saved = e.store.getServers().get(1);
        assertEquals(List.of("Βάση", "caster.example", 2101, true, "bob"),
                List.of(saved.name, saved.host, saved.port, saved.https, saved.user));
    }

    @Test
    public void pickerScanOpensEditorWithTheCode() {
        prefs().edit().remove("servers").apply();
        ServerPickerActivity p = picker(null).get();
        ShadowActivity shadow = shadowOf(p);
        click(p, R.id.btnScanHero);
        // After the first scan returns cancelled, the picker starts an activity with the zxing
        // SCAN action.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("com.google.zxing.client.android.SCAN", shadow.getNextStartedActivity().getAction());

        click(p, R.id.btnScanHero);
        String link = "gnsscors://add?host=caster.example";
        // A successful result carries the link in SCAN_RESULT, which the picker passes to the
        // editor as the qr extra.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", link));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(ServerEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(link, edit.getStringExtra("qr"));
    }

    @Test
    public void testButtonReportsTheAnswerOrWhyNot() throws Exception {
        ServerEditActivity e = editor(editIntent(config));
        click(e, R.id.btnTest);
        // The success message carries the HTTP status that came back, here 404.
        String ok = e.getString(R.string.server_test_ok, 404);
        waitUntil(() -> e.testResult.getText().toString().equals(ok));

        int closed;
        // Binding to port 0 takes a free port. Closing the socket right away leaves a local port
        // that refuses connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        e.portInput.setText(String.valueOf(closed));
        click(e, R.id.btnTest);
        // Formatting with an empty detail gives the failure message's fixed prefix. The detail
        // after it must name the closed port.
        String failed = e.getString(R.string.server_test_failed, "");
        waitUntil(() -> e.testResult.getText().toString().startsWith(failed));
        assertTrue(e.testResult.getText().toString().contains(":" + closed));
    }
}
