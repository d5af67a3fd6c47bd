// Stand-in for the HummingBird plugin SDK: an interface the host offers plugins.
package unnamed;

public interface HummingInterface {
}
