// Stand-in for osmdroid's TileSourceFactory: a tile source is only its name here.
package org.osmdroid.tileprovider.tilesource;

public final class TileSourceFactory {
    public static final String MAPNIK = "Mapnik";

    private TileSourceFactory() {}
}
