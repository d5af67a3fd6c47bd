// Stand-in for the scene SDK: event listener the host supplies.
package unnamed;

public interface SceneEventListener {
    void onEvent(int id);
}
