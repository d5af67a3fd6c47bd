package unnamed;

import android.content.Context;

import com.belvoto.transfer.TheApplication;

/**
 * Neptune's callback for a config file it has downloaded: the holder of that file reads it again.
 */
public final class StartupTasks$7 {
    final StartupTasks owner;

    public StartupTasks$7(StartupTasks owner) {
        this.owner = owner;
    }

    public void onFileUpdated(String fileName) {
        Context context = TheApplication.appContext;
        if ("fb_gl_fm.prop".equals(fileName)) {
            FileMonitorConfig.reset(context);
        } else if ("xal_config.prop".equals(fileName)) {
            XalConfig.reinitialize(context);
        } else if ("ts_crc.prop".equals(fileName)) {
            PropertiesLoader.reload(context);
        } else if ("r_com_prop.json".equals(fileName)) {
            PropRecommendAdConfig.getInstance(context).load(context);
        } else if ("r_com_ca_prop.json".equals(fileName)) {
            CaRecommendAdConfig.getInstance(context).load(context);
        } else if ("item_click_i.prop".equals(fileName)) {
            ItemClickConfig.reset(context);
        } else if ("native_ads.prop".equals(fileName)) {
            NativeAdConfig.reset(context);
        } else if ("proprietary_ad.json".equals(fileName)) {
            ProprietaryAdLoader.getInstance(context).load(context, false);
        }
    }
}
