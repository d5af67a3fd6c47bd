// Stand-in for the HummingBird plugin SDK: base of the host handler plugins are given.
package unnamed;

public class BaseHostHandler {
}
