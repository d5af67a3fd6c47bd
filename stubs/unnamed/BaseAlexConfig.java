// Stand-in for the Alex analytics SDK: the host config class handed to AlexSdk.init.
package unnamed;

import java.util.List;

public abstract class BaseAlexConfig {
    public abstract int getProductId();

    public abstract String getVersion();

    public abstract String getServerUrl();

    public abstract String getChannel();

    public abstract String getExtraParam();

    public abstract String getSubChannel();

    public abstract List<String> getTags();
}
