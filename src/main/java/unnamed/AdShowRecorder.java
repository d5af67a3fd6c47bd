package unnamed;

/**
 * Records recommend-ad shows with PrefsUtil.recordShown, in the store RecommendAdPrefs reads.
 */
public final class AdShowRecorder extends PrefsUtil {
    private AdShowRecorder() {
    }
}
