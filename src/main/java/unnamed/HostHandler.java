package unnamed;

/**
 * Final subclass that adds nothing to BaseHostHandler.
 */
public final class HostHandler extends BaseHostHandler {
}
