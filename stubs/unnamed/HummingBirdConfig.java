// Stand-in for the HummingBird plugin SDK: host config; plugins are kept by the host's main process.
package unnamed;

import android.app.Application;

import com.hb.proxy.IStatisticsLogger;

public abstract class HummingBirdConfig extends HummingBirdBuilder {
    public HummingBirdConfig(Application application) {
        context = application;
    }

    public abstract BaseHostHandler createHandler();

    public abstract String getHostPackage();

    public abstract IStatisticsLogger getStatisticsLogger();

    @Override
    public String persistProcess() {
        return getHostPackage();
    }

    @Override
    public Reporter reporter() {
        return new Reporter();
    }

    @Override
    public IStatisticsLogger logger() {
        return getStatisticsLogger();
    }
}
