// Stand-in for the Stark ad SDK: its config.
package unnamed;

public class StarkConfig {
    public StarkConfig(Builder builder) {
    }

    public static final class Builder {
        public boolean newUser;
    }
}
