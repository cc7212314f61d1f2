/*
 * Shows stations on an OpenStreetMap map, either one of three station sets chosen by intent
 * extras. onCreate configures the osmdroid cache, builds the API client for the selected server
 * and starts the first load. It exits at once when no server is selected or no token exists. The
 * load's response handler supplies StationMarker items to populateMarkers, which replaces all map
 * overlays and updates the online/offline count in the toolbar. While the screen is resumed, a
 * refresh task is scheduled 15 seconds ahead and cancelled on pause.
 */
package gr.alvitor.gnsscors.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.ApiService;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ServerConfig;

import java.util.ArrayList;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import app.overview.StationMarker;
import app.overview.StationsResponseHandler;

import app.support.ActionRunnable;

import actions.ActionListener;

import app.api.ApiClients;
import app.insets.InsetsHelper;

/** Χάρτης σταθμών (OpenStreetMap / osmdroid) για reseller ή me. */
public class StationsMapActivity extends AppCompatActivity {

    public SessionStore store;
    public ApiService stationRepo;
    public MapView mapView;
    public MaterialToolbar toolbar;
    public boolean resellerOnly;
    public boolean meOnly;
    /**
     * Ensures the map is auto-fitted to the stations only once. Later refreshes keep whatever view
     * the user has moved to.
     */
    public boolean fitPending = true;

    /**
     * Runs on the main looper so the refresh task executes on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActionListener refreshTask =
        new ActionListener(13, this);

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        // osmdroid cache — απαιτείται για τα tiles.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        Configuration.getInstance().setOsmdroidBasePath(getCacheDir());
        Configuration.getInstance().setOsmdroidTileCache(getCacheDir());

        setContentView(R.layout.activity_stations_map);
        store = new SessionStore(this);
        ServerConfig serverCfg = store.getSelectedServer();
        // Requires both a selected server and a stored token, otherwise the screen closes before
        // any map is set up.
        if (serverCfg == null || !store.hasToken()) { finish(); return; }
        stationRepo = ApiClients.create(this, serverCfg);

        resellerOnly = getIntent().getBooleanExtra("reseller", false);
        meOnly = getIntent().getBooleanExtra("me", false);

        InsetsHelper.apply(findViewById(R.id.root),
            findViewById(R.id.toolbar), null);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_stations_map);
        toolbar.setNavigationOnClickListener(v -> finish());

        mapView = findViewById(R.id.map);
        mapView.setTileSource(TileSourceFactory.MAPNIK);
        mapView.setMultiTouchControls(true);
        // Zoom 6 centred on Greece is shown until the first load fits the map to the stations.
        mapView.getController().setZoom(6.0);
        mapView.getController().setCenter(
            new GeoPoint(38.5, 23.5));  // Ελλάδα ως προεπιλογή

        loadStations();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
        // The refresh is queued each time the screen resumes. The matching removal in onPause
        // prevents a refresh while the screen is not visible.
        handler.postDelayed(refreshTask,
            15000L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
        handler.removeCallbacks(refreshTask);
    }

    public final void loadStations() {
        // "me" takes precedence over "reseller". With neither extra, all stations are requested.
        if (meOnly) {
            stationRepo.getMe().enqueue(
                new StationsResponseHandler(this, 2));
        } else if (resellerOnly) {
            stationRepo.getResellerStations().enqueue(
                new StationsResponseHandler(this, 0));
        } else {
            stationRepo.getStations().enqueue(
                new StationsResponseHandler(this, 1));
        }
    }

    public static void populateMarkers(
        StationsMapActivity a, ArrayList<StationMarker> stations) {
        // Clearing every overlay means each refresh fully replaces the previous markers, not only
        // adding to them.
        a.mapView.getOverlays().clear();
        ArrayList<GeoPoint> points = new ArrayList<>();
        int online = 0;
        int offline = 0;
        for (StationMarker st : stations) {
            GeoPoint point = new GeoPoint(st.latitude, st.longitude);
            points.add(point);

            Marker marker = new Marker(a.mapView);
            marker.setPosition(point);
            marker.setAnchor(0.5f, 0.5f);
            // Type 2 uses the offline icon, type 1 the warning icon, and any other type the online
            // icon.
            marker.setIcon(ContextCompat.getDrawable(
                a, st.type == 2 ? R.drawable.marker_offline :
                    st.type == 1 ? R.drawable.marker_warn :
                        R.drawable.marker_online));
            marker.setTitle(st.title);
            marker.setSnippet(st.snippet);
            a.mapView.getOverlays().add(marker);

            // Warning-type stations count as online. For example, types 0, 1 and 2 give "2 online
            // · 1 εκτός".
            if (st.type == 2) offline++; else online++;
        }
        a.toolbar.setSubtitle(online + " online · " + offline + " εκτός");
        a.fitMap(points);
        a.mapView.invalidate();
    }

    public final void fitMap(ArrayList<GeoPoint> points) {
        // An empty result leaves fitPending set, so a later non-empty load still fits the map.
        if (!fitPending || points.isEmpty()) return;
        fitPending = false;
        // A bounding box around one point has no size, so a single station is centred at zoom 12
        // instead.
        if (points.size() == 1) {
            mapView.getController().setZoom(12.0);
            mapView.getController().setCenter((GeoPoint) points.get(0));
            return;
        }
        BoundingBox box = BoundingBox.fromGeoPoints(points);
        // The box fit is posted to the map view, so it runs later on the UI thread rather than
        // during this call.
        mapView.post(new ActionRunnable(this, 8, box));
    }

    /**
     * Both values must be present and not both within 0.001 degrees of zero, so (0, 0) counts as
     * no location. For example, (0.0005, 0.0) gives false and (38.0, 0.0) gives true.
     */
    public static boolean hasLocation(Double lat, Double lon) {
        return lat != null && lon != null
            && (Math.abs(lat) > 0.001 || Math.abs(lon) > 0.001);
    }
}
