/*
 * Exercises the stations map screen. Each test signs in as a role and opens the map with an
 * optional boolean extra that picks which station list to load. It then waits for markers on the
 * osmdroid MapView and checks their titles, icons, snippets and positions, plus the toolbar
 * subtitle that counts online and offline stations. Helpers find markers by title and read the
 * drawable resource their icon was built from. Further cases drive the periodic refresh through
 * the main Looper and the first-load camera fit. One feeds a crafted list straight into
 * StationsResponseHandler to check state precedence and the skipping of a station at 0,0.
 */
package gr.alvitor.gnsscors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.overview.StationsResponseHandler;

import com.google.gson.Gson;

import gr.alvitor.gnsscors.model.Station;
import gr.alvitor.gnsscors.ui.StationsMapActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;

public class MapTest extends CasterFixture {
    /**
     * Kept so a test can pause the activity later and check that the refresh callback is removed.
     */
    private ActivityController<StationsMapActivity> controller;

    private StationsMapActivity map(String extra) {
        Intent intent = new Intent(context(), StationsMapActivity.class);
        // A null extra opens the default map. Otherwise the named flag, such as reseller or me, is
        // set to true.
        if (extra != null) intent.putExtra(extra, true);
        controller = Robolectric.buildActivity(StationsMapActivity.class, intent).setup();
        StationsMapActivity a = controller.get();
        // Markers are added after the stations reply, so the map is returned only once at least
        // one overlay exists.
        waitUntil(() -> !a.mapView.getOverlays().isEmpty());
        return a;
    }

    private static Marker marker(StationsMapActivity a, String title) {
        for (Overlay o : a.mapView.getOverlays()) {
            // Every overlay is cast to Marker, so these helpers rely on the map holding only
            // markers.
            if (title.equals(((Marker) o).getTitle())) return (Marker) o;
        }
        throw new AssertionError("no marker " + title);
    }

    private static List<String> titles(StationsMapActivity a) {
        List<String> titles = new ArrayList<>();
        for (Overlay o : a.mapView.getOverlays()) titles.add(((Marker) o).getTitle());
        return titles;
    }

    private static int icon(StationsMapActivity a, String title) {
        // Compares by the drawable resource id the icon was created from, which the Robolectric
        // shadow records.
        return shadowOf(marker(a, title).getIcon()).getCreatedFromResId();
    }

    /**
     * Captures the current first overlay, runs the refresh, then waits until a different object
     * sits in that slot. That proves the markers were rebuilt rather than kept.
     */
    private static void refreshed(StationsMapActivity a, Runnable refresh) {
        Overlay first = a.mapView.getOverlays().get(0);
        refresh.run();
        waitUntil(() -> a.mapView.getOverlays().get(0) != first);
    }

    @Test
    public void adminMapShowsEveryStationWithStateIconAndText() {
        signIn("admin", "admin123");
        StationsMapActivity a = map(null);
        assertEquals(List.of("ATH0", "PIR1", "THE1", "PAT1", "HER1"), titles(a));
        assertEquals(R.drawable.marker_online, icon(a, "ATH0"));
        assertEquals(R.drawable.marker_warn, icon(a, "PIR1"));
        assertEquals(R.drawable.marker_offline, icon(a, "PAT1"));
        // The warning snippet joins state, health, 24h availability and satellite count with
        // middle dots. It then adds the country on one line and the alarm text, prefixed with a
        // warning sign, on another.
        assertEquals("Warning · υγεία 71 · 24h 97% · 20 sat\nGRC\n⚠ Low SNR on L5", marker(a, "PIR1").getSnippet());
        assertEquals(37.9420, marker(a, "PIR1").getPosition().getLatitude(), 1e-9);
        // The warning station counts as online, giving four online against one offline.
        assertEquals("4 online · 1 εκτός", a.toolbar.getSubtitle().toString());
    }

    @Test
    public void resellerMapUsesResellerStations() {
        signIn("reseller", "reseller123");
        StationsMapActivity a = map("reseller");
        assertEquals(5, a.mapView.getOverlays().size());
        assertEquals(R.drawable.marker_online, icon(a, "PIR1"));
        assertEquals(R.drawable.marker_offline, icon(a, "PAT1"));
        // For the reseller, PIR1 gets the online icon and a snippet with an RTCM line, so state
        // and text come from the reseller data, not the admin data.
        assertEquals("Online · 24h 97% · 20 sat\nRTCM 3.3", marker(a, "PIR1").getSnippet());
    }

    @Test
    public void userMapShowsOwnStations() {
        signIn("user", "user123");
        StationsMapActivity a = map("me");
        assertEquals(List.of("ATH0", "PIR1"), titles(a));
        assertEquals("Online · 32 sat", marker(a, "ATH0").getSnippet());
        // Only the user's own two stations are counted in the subtitle.
        assertEquals("2 online · 0 εκτός", a.toolbar.getSubtitle().toString());
    }

    @Test
    public void refreshEvery15sReplacesMarkersAndStopsOnPause() {
        signIn("admin", "admin123");
        StationsMapActivity a = map(null);
        // Advancing the main Looper by 15 seconds fires the scheduled refresh. Afterwards the task
        // is pending again for the next round.
        refreshed(a, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)));
        assertEquals(5, a.mapView.getOverlays().size());
        assertTrue(a.handler.hasCallbacks(a.refreshTask));
        // Pausing must remove the pending refresh so no reload runs while the screen is hidden.
        controller.pause();
        assertFalse(a.handler.hasCallbacks(a.refreshTask));
    }

    @Test
    public void firstLoadFitsMarkersOnceAndSingleStationCentres() {
        signIn("admin", "admin123");
        StationsMapActivity a = map(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first load centres on the bounding box of all markers. Latitude is (40.6401 +
        // 35.3387) / 2 = 37.9894, and longitude is (25.1442 + 21.7346) / 2 = 23.4394.
        assertEquals((40.6401 + 35.3387) / 2, a.mapView.getMapCenter().getLatitude(), 1e-9);
        assertEquals((25.1442 + 21.7346) / 2, a.mapView.getMapCenter().getLongitude(), 1e-9);
        // A manual pan followed by a refresh must keep the new centre, so the fit is not repeated
        // on later loads.
        GeoPoint panned = new GeoPoint(39.0, 22.0);
        a.mapView.getController().setCenter(panned);
        refreshed(a, a.refreshTask);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(panned, a.mapView.getMapCenter());

        signIn("disabled", "disabled123");
        // This account has one station, which is centred at fixed zoom 12 rather than fitted to a
        // box.
        StationsMapActivity single = map("me");
        assertEquals(12.0, single.mapView.getZoomLevelDouble(), 0);
        assertEquals(38.2466, single.mapView.getMapCenter().getLatitude(), 1e-9);
        assertEquals(21.7346, single.mapView.getMapCenter().getLongitude(), 1e-9);
    }

    @Test
    public void offlineOverWarningHealthWarnsAndUnlocatedIsSkipped() {
        signIn("admin", "admin123");
        StationsMapActivity a = map(null);
        List<Station> stations = Arrays.asList(new Gson().fromJson("[{name:'A',latitude:38,longitude:23,"
                + "status:{online:false,signalAlarms:[{key:'L1'}]}},{name:'B',latitude:39,longitude:22,"
                + "status:{online:true,health:'DEGRADED'}},{name:'C',latitude:0,longitude:0,status:{online:true}}]",
                Station[].class));
        // Calling the handler directly with a successful retrofit Response skips the network, so
        // the crafted list is exactly what gets drawn.
        new StationsResponseHandler(a, 1).onResponse(null, Response.success(stations));
        assertEquals(List.of("A", "B"), titles(a));
        // Being offline outranks the signal alarm for the icon, while the alarm still appears in
        // the snippet.
        assertEquals(R.drawable.marker_offline, icon(a, "A"));
        assertEquals("Εκτός\n⚠ L1", marker(a, "A").getSnippet());
        // DEGRADED health on an online station yields the warning icon.
        assertEquals(R.drawable.marker_warn, icon(a, "B"));
        // C at 0,0 is not drawn or counted, so only A and B make up the subtitle.
        assertEquals("1 online · 1 εκτός", a.toolbar.getSubtitle().toString());
    }
}
