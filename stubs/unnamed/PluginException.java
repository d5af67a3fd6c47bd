// Stand-in for the HummingBird plugin SDK: a plugin load failure with its code.
package unnamed;

public class PluginException extends Exception {
    public int code;
}
