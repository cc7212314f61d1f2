/*
 * Immutable value for one map station: its position, a numeric status type, and the title and
 * snippet texts, all final and set once by the constructor.
 */
package app.overview;

/** One station on the map; type 0 online, 1 warning, 2 offline. */
public final class StationMarker {
    public final double latitude;
    public final double longitude;
    public final int type;
    public final String title;
    public final String snippet;

    public StationMarker(double latitude, double longitude, int type, String title, String snippet) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.title = title;
        this.snippet = snippet;
    }
}
