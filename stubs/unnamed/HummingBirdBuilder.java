// Stand-in for the HummingBird plugin SDK: host setup read by HummingBird.
package unnamed;

import android.content.Context;

import com.hb.proxy.IStatisticsLogger;

public abstract class HummingBirdBuilder {
    public Context context;

    public abstract String persistProcess();

    public abstract Reporter reporter();

    public abstract IStatisticsLogger logger();
}
