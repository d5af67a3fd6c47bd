package unnamed;

/**
 * Thrown by a clean that stops before its item is done; the clean screen then shows
 * {@link CleanCancelledDialog}.
 */
public class CleanCancelledException extends Exception {
}
