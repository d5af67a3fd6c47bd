// Stand-in for the weather SDK's vendor helper that gives the query key: a fixed AES-128 key of this stand-in's own.
package unnamed;

public final class QueryKey {

    public static byte[] a() {
        return "swirl-weather-q1".getBytes();
    }
}
