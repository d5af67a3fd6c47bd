// Stand-in for the scene SDK: host hooks with nothing to add.
package unnamed;

public class AppHooks {
}
