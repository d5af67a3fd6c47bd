package unnamed;

import bolts.Continuation;
import bolts.Task;

final class AdLoader$2 implements Continuation<Void, AdInfo[]> {
    final AdLoader loader;

    AdLoader$2(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final AdInfo[] then(Task task) throws Exception {
        AdInfo[] adInfos = null;
        // Ads are built only while "p.a.e" is 1, which is also its default. Any other value
        // returns null, so no list is shown.
        if (AdPlacementConfig.getInstance(loader.context).getInt("p.a.e", 1) == 1 && loader.context != null) {
            AdPlacementConfig config = AdPlacementConfig.getInstance(loader.context);
            String titles = config.getString("title", "Accurate Weather");
            String iconUrls = config.getString("iconUrl", "http://static.assets.example/apk/2017111015425602f1a25355.png");
            String jumpAddresses = config.getString("jumpAddress", "http://static.promo.example/landing/index.html");
            String officialAddresses = config.getString("officialAddress", "http://static.promo.example/landing/index.html");
            int interval = config.getInt("interval", 0);
            if (interval < 0) {
                interval = 0;
            }
            // Each setting is a comma-separated list, and entry i of every list together forms ad
            // i.
            String[] titleParts = titles.split(",");
            String[] iconParts = iconUrls.split(",");
            String[] jumpParts = jumpAddresses.split(",");
            String[] officialParts = officialAddresses.split(",");
            // Extra entries in longer lists are dropped. For example, 3 titles with 2 icon URLs
            // gives 2 ads.
            int count = AdPlacementConfig.minLength(titleParts, iconParts, jumpParts, officialParts);
            AdInfo[] adInfoArr = new AdInfo[count];
            for (int i = 0; i < count; i++) {
                AdInfo adInfo = new AdInfo();
                adInfo.title = titleParts[i];
                adInfo.iconUrl = iconParts[i];
                adInfo.jumpAddress = jumpParts[i];
                adInfo.officialAddress = officialParts[i];
                adInfo.interval = interval;
                adInfo.jumpType = 2;
                adInfoArr[i] = adInfo;
            }
            adInfos = adInfoArr;
        }
        return adInfos;
    }
}
