package unnamed;

/**
 * Base of the weather SDK's service facades.
 */
public abstract class BaseService {
}
