package common.widget;

/**
 * The sectors a StorageSpaceSizeProgressView draws.
 */
public final class StorageSpaceSizeSectorGraph {

    private StorageSpaceSizeSectorGraph() {
    }

    /** One ring sector: its colour and its sweep in degrees. */
    public static class Sector {
        public int color;
        public int angle;

        int color() {
            return color;
        }

        int angle() {
            return angle;
        }
    }
}
