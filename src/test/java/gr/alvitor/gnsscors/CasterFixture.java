/*
 * Base for Robolectric tests that need a live caster server. Before each test it starts one and
 * saves a single ServerConfig pointing at it as the selected server in the app's preferences;
 * after each test it stops the server. Helpers sign in and store the session, call the server's
 * HTTP API directly to check what a screen changed, pump the main looper until network answers
 * land, and collect the visible texts of a view tree.
 */
package gr.alvitor.gnsscors;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import caster.CasterServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import gr.alvitor.gnsscors.model.ServerConfig;

import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A caster stand-in on 127.0.0.1 per test, one saved and selected server pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class CasterFixture {
    protected CasterServer server;
    protected ServerConfig config;

    @Before
    public void startCaster() {
        // The config takes its port from server.port(), not from the 0 passed here.
        server = CasterServer.start(0);
        config = new ServerConfig("Δοκιμή", "127.0.0.1", server.port(), false);
        prefs().edit().putString("servers", new Gson().toJson(List.of(config)))
                .putString("selectedServerId", config.id).apply();
    }

    @After
    public void stopCaster() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("gnsscors", 0);
    }

    /** Signs in on the stand-in and keeps the session as the login screen does; returns the token. */
    protected String signIn(String username, String password) {
        // The body is built by string concatenation, so usernames and passwords must not contain
        // quotes or backslashes.
        JsonElement answer = call("POST", "api/auth/login", null,
                "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
        String token = answer.getAsJsonObject().get("token").getAsString();
        // tokenServerId ties the saved token to this test's server config.
        prefs().edit().putString("token", token).putString("username", username)
                .putString("role", answer.getAsJsonObject().get("role").getAsString())
                .putString("tokenServerId", config.id).apply();
        return token;
    }

    /** Asks the stand-in directly, to see what a screen did to its data. */
    protected JsonElement call(String method, String path, String token, String json) {
        // Paths are given without a leading slash and appended straight to baseUrl(). A null json
        // sends no body, as GET requires.
        Request.Builder request = new Request.Builder().url(config.baseUrl() + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body is parsed whatever the status code. Any I/O or parse error becomes an
            // AssertionError, so the test fails at the call.
            return JsonParser.parseString(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while answers arrive from the network. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the tasks that network callbacks have posted to the main looper. The 20
            // ms sleep then lets background threads progress, up to the 10 second deadline.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every text shown under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // The visibility check applies to each TextView itself, so a visible TextView inside a
        // hidden parent is still collected. Buttons count too, since they are TextViews.
        if (view instanceof TextView t && view.getVisibility() == View.VISIBLE) out.append(t.getText()).append('\n');
        if (view instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) out.append(texts(g.getChildAt(i)));
        }
        return out.toString();
    }
}
