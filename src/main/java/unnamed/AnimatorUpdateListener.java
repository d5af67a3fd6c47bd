package unnamed;

/**
 * Listener that receives each update of an Animator2 through onResult.
 */
public interface AnimatorUpdateListener {
    void onResult(Animator2 result);
}
