// Stand-in for the guide-card SDK's message lookup: it knows no message guides, so every style answers 0.
package unnamed;

public final class GuideStringResolver {

    public static int resolve(String style) {
        return 0;
    }
}
