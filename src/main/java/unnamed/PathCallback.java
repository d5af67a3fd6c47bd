package unnamed;

/** Receives a path found in the background, such as an album's art. */
public interface PathCallback {
    void onResult(String path);
}
