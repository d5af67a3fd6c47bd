// Stand-in for the HummingBird plugin SDK: an installed plugin.
package unnamed;

public class Plugin {
}
