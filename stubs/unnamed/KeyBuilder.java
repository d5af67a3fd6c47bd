// Stand-in for the remote config SDK's key scheme: the remote key of a placement's setting number.
package unnamed;

public final class KeyBuilder {

    public static String build(int placement, int index) {
        return placement + "_" + index;
    }
}
