package unnamed;

/**
 * CacheStrategy under its obfuscated name: sb.SOURCE is CacheStrategy.SOURCE.
 */
public class sb extends CacheStrategy {

    private sb() {
        super(null);
    }
}
