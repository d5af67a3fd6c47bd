// Stand-in for the HummingBird plugin SDK: error reports are dropped, as there is no report server.
package unnamed;

public class Reporter {
    public static void reportError(int code, String message) {
    }
}
