package unnamed;

/**
 * The ImageRequests entry under the name CategoryFragment uses: GlideFactory.with(fragment).
 */
public class GlideFactory extends ImageRequests {
}
