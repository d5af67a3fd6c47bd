package common.widget;

/**
 * The sectors a StorageSpaceSizeProgressView draws. Sector is the readable form; {@link a} is the
 * same sector under its short name, read through the same accessors.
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

    /** A sector under its short name: a is the colour, b the sweep in degrees. */
    public static class a extends Sector {
        public int a;
        public int b;

        @Override
        int color() {
            return a;
        }

        @Override
        int angle() {
            return b;
        }
    }
}
