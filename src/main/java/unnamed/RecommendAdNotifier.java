/*
 * Process-wide singleton created with double-checked locking. Its only state is the loading flag,
 * which RecommendAdShowContinuation clears before each return.
 */
package unnamed;

public class RecommendAdNotifier {

	private static RecommendAdNotifier instance;
	public boolean loading;

	private RecommendAdNotifier() {}

	public static RecommendAdNotifier getInstance() {
		if (instance == null) {
			synchronized (RecommendAdNotifier.class) {
				if (instance == null) {
					instance = new RecommendAdNotifier();
				}
			}
		}
		return instance;
	}
}
