// Stand-in for the union-ad SDK's loading callback: told when loading ends.
package unnamed;

public interface AdLoadingListener {
    void onFinished();
}
