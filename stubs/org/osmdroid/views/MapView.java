// Stand-in for osmdroid's MapView, the map renderer: a plain view that keeps its tile source,
// overlays, zoom and centre; it draws no tiles.
package org.osmdroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final ArrayList<Overlay> overlays = new ArrayList<>();
    private final Controller controller = new Controller();
    private String tileSource;
    private boolean multiTouch;
    private double zoom;
    private GeoPoint center;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final class Controller {
        public void setZoom(double level) {
            zoom = level;
        }

        public void setCenter(GeoPoint point) {
            center = point;
        }
    }

    public void setTileSource(String source) { tileSource = source; }
    public void setMultiTouchControls(boolean on) { multiTouch = on; }
    public Controller getController() { return controller; }
    public List<Overlay> getOverlays() { return overlays; }
    public double getZoomLevelDouble() { return zoom; }
    public GeoPoint getMapCenter() { return center; }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Centres on the box at the largest zoom whose 256-pixel tiles still hold its wider side. */
    public void zoomToBoundingBox(BoundingBox box, boolean animated) {
        center = new GeoPoint((box.north + box.south) / 2, (box.east + box.west) / 2);
        double span = Math.max(box.north - box.south, box.east - box.west);
        double tiles = Math.max(1, getWidth()) / 256.0;
        zoom = span <= 0 ? 18 : Math.min(18, Math.max(0, Math.log(360 * tiles / span) / Math.log(2)));
    }
}
