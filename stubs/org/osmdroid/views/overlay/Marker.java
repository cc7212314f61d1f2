// Stand-in for osmdroid's Marker: keeps its position, anchor, icon, title and snippet.
package org.osmdroid.views.overlay;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class Marker extends Overlay {
    private GeoPoint position;
    private float anchorU;
    private float anchorV;
    private Drawable icon;
    private String title;
    private String snippet;

    /**
     * Ignores mapView and leaves the icon null, while the library sets a default icon and info
     * window.
     */
    public Marker(MapView mapView) {
    }

    public void setPosition(GeoPoint position) { this.position = position; }
    public GeoPoint getPosition() { return position; }
    public void setAnchor(float anchorU, float anchorV) { this.anchorU = anchorU; this.anchorV = anchorV; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public Drawable getIcon() { return icon; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public String getSnippet() { return snippet; }
}
