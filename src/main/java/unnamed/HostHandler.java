package unnamed;

/**
 * Final subclass that adds nothing to BaseActivity2.
 */
public final class HostHandler extends BaseActivity2 {
}
