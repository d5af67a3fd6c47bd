package unnamed;

/**
 * Host callback of today's recommendation; the host overrides nothing here.
 */
public interface RecommendCallback {
}
