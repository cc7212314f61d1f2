/*
 * Checks how the API client and list screens react to the server's answers. The bearer token is
 * sent only while the stored token server id matches the current server. An unauthorized reply
 * closes the main screen without opening another. A refused list request clears both the
 * first-load progress bar and the pull-to-refresh spinner, and shows the server's message as a
 * row.
 */
package gr.alvitor.gnsscors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import gr.alvitor.gnsscors.ui.EventsActivity;
import gr.alvitor.gnsscors.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NetworkTest extends CasterFixture {
    @Test
    public void bearerTokenGoesOnlyToTheServerItWasIssuedFor() throws Exception {
        signIn("user", "user123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("user", a.apiClient.getMe().execute().body().username);
        // Changing only the stored server id makes the same token foreign to this server. The
        // request then goes out without it and is answered with 401.
        prefs().edit().putString("tokenServerId", "another").apply();
        assertEquals(401, a.apiClient.getMe().execute().code());
    }

    @Test
    public void unauthorizedAnswerClosesListScreen() {
        prefs().edit().putString("token", "stale").putString("role", "User").putString("tokenServerId", config.id).apply();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(a::isFinishing);
        // No next started activity shows the screen simply closes on 401 rather than routing
        // elsewhere.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refusedListRequestEndsSpinnersAndShowsServerMessage() {
        signIn("user", "user123");
        EventsActivity a = Robolectric.buildActivity(EventsActivity.class).setup().get();
        waitUntil(() -> a.progressBar.getVisibility() == View.GONE);
        assertEquals("Not allowed for role User\n", texts(a.recyclerView));

        a.recyclerView.removeAllViews();
        a.swipeRefresh.setRefreshing(true);
        // Calling the listener directly triggers the reload the way a swipe would. The reload must
        // stop the spinner and show the same message without closing the screen.
        a.swipeRefresh.listener.onRefresh();
        waitUntil(() -> !a.swipeRefresh.isRefreshing());
        assertEquals("Not allowed for role User\n", texts(a.recyclerView));
        assertFalse(a.isFinishing());
    }
}
