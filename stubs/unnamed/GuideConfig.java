// Stand-in for the guide-card SDK's card texts: string ids for title, summary and button.
package unnamed;

public final class GuideConfig {

    public static final class Entry {
        public int titleRes;
        public int summaryRes;
        public int buttonRes;
        public int extra;
    }
}
