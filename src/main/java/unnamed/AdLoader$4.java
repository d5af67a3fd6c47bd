package unnamed;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

final class AdLoader$4 implements Continuation {
    final AdLoader loader;

    AdLoader$4(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object then(Task task) throws Exception {
        HmAdConfig config = HmAdConfig.getInstance(loader.context);
        AdInfo adInfo = null;
        // An ad is built only when the icon, title and jump address are all non-empty. Otherwise
        // null is returned and nothing is shown.
        if (!TextUtils.isEmpty(config.getString("iconUrl")) && !TextUtils.isEmpty(config.getString("title")) && !TextUtils.isEmpty(config.getString("jumpAddress")) && loader.context != null) {
            adInfo = new AdInfo();
            adInfo.jumpAddress = HmAdConfig.getInstance(loader.context).getString("jumpAddress");
            adInfo.title = HmAdConfig.getInstance(loader.context).getString("title");
            adInfo.iconUrl = HmAdConfig.getInstance(loader.context).getString("iconUrl");
            adInfo.jumpType = HmAdConfig.getInstance(loader.context).getInt("jumptype", 1);
            // The stored interval is in minutes and falls back to 720 when negative. 720 minutes ×
            // 60000 = 43,200,000 ms, which is 12 hours.
            long interval = HmAdConfig.getInstance(loader.context).getLong("interval", 720L);
            if (interval < 0) {
                interval = 720;
            }
            adInfo.interval = interval * 60000;
        }
        return adInfo;
    }
}
