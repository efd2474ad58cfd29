package ir.renmezo.library;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

/**
 * Extra map tile sources (Google satellite, roads and hybrid) that the map screens register with
 * TileSourceFactory.
 */
public class MapHandler {

    public static final OnlineTileSourceBase GoogleSat = googleTiles("Google-Sat", "s");
    public static final OnlineTileSourceBase GoogleRoads = googleTiles("Google-Roads", "m");
    public static final OnlineTileSourceBase GoogleHybrid = googleTiles("Google-Hybrid", "y");

    /**
     * Google addresses tiles by query (x, y, z) instead of the /z/x/y path XYTileSource builds, so
     * the tile address is made here. layer is Google's "lyrs" value.
     */
    private static OnlineTileSourceBase googleTiles(String name, final String layer) {
        return new XYTileSource(name, 0, 19, 256, ".png", new String[]{
                "https://mt0.google.com/vt/lyrs=" + layer,
                "https://mt1.google.com/vt/lyrs=" + layer,
                "https://mt2.google.com/vt/lyrs=" + layer,
                "https://mt3.google.com/vt/lyrs=" + layer}) {
            @Override
            public String getTileURLString(long pMapTileIndex) {
                return getBaseUrl() + "&x=" + MapTileIndex.getX(pMapTileIndex)
                        + "&y=" + MapTileIndex.getY(pMapTileIndex)
                        + "&z=" + MapTileIndex.getZoom(pMapTileIndex);
            }
        };
    }
}
