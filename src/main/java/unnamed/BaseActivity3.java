package unnamed;

/**
 * Final subclass that adds nothing to BaseActivity2.
 */
public final class BaseActivity3 extends BaseActivity2 {
}
