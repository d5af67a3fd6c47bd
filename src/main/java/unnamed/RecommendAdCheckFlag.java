package unnamed;

/** Busy flag of the category tab's recommend-ad check, so two checks never run at once. */
public class RecommendAdCheckFlag {

    /**
     * Created lazily on first getInstance. busy starts false.
     */
    private static RecommendAdCheckFlag instance;
    public boolean busy;

    private RecommendAdCheckFlag() {}

    public static RecommendAdCheckFlag getInstance() {
        if (instance == null) {
            synchronized (RecommendAdCheckFlag.class) {
                if (instance == null) {
                    instance = new RecommendAdCheckFlag();
                }
            }
        }
        return instance;
    }
}
