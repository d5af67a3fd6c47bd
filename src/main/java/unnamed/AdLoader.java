/*
 * Loads two kinds of ads for a CategoryFragment through a chain of Bolts tasks. Each builder reads
 * its config on a background thread and returns AdInfo data, and each delivery hands a non-null
 * result to the fragment's setAdItems on the UI thread. The HM ad is a single AdInfo built from
 * HmAdConfig. The prop ads are an array built from comma-separated lists in AdPlacementConfig. The
 * fragment and its context are captured at construction and shared by all four continuations
 * through the loader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

final class AdLoader {
    CategoryFragment callback;
    Context context;

    AdLoader(CategoryFragment callback) {
        this.callback = callback;
        // Taken once from the fragment here and read later by the background builders.
        context = callback.getContext();
    }

    /**
     * Builds the HM ad, which replaces the fragment's ad items, then the prop ads, which are added
     * after it. Each is built in the background and handed over on the UI thread.
     */
    void load() {
        // PropAdsBuilder is chained with continueWith, so it runs even when the HM step faulted.
        // Each onSuccess delivery runs only if the step before it succeeded.
        Task.forResult(null).continueWith(new HmAdBuilder(this), Task.BACKGROUND_EXECUTOR)
                .onSuccess(new HmAdDelivery(this), Task.UI_THREAD_EXECUTOR)
                .continueWith(new PropAdsBuilder(this), Task.BACKGROUND_EXECUTOR)
                .onSuccess(new PropAdsDelivery(this), Task.UI_THREAD_EXECUTOR);
    }

    static final class HmAdBuilder implements Continuation {
        final AdLoader loader;

        HmAdBuilder(AdLoader loader) {
            this.loader = loader;
        }

        @Override
        public final Object then(Task task) throws Exception {
            HmAdConfig config = HmAdConfig.getInstance(loader.context);
            AdInfo adInfo = null;
            // The ad is built only when icon, title and jump address are all non-empty. Otherwise
            // null is returned and HmAdDelivery leaves the fragment alone.
            if (!TextUtils.isEmpty(config.getString("iconUrl")) && !TextUtils.isEmpty(config.getString("title")) && !TextUtils.isEmpty(config.getString("jumpAddress")) && loader.context != null) {
                adInfo = new AdInfo();
                adInfo.jumpAddress = HmAdConfig.getInstance(loader.context).getString("jumpAddress");
                adInfo.title = HmAdConfig.getInstance(loader.context).getString("title");
                adInfo.iconUrl = HmAdConfig.getInstance(loader.context).getString("iconUrl");
                // Jump type defaults to 1 when unset.
                adInfo.jumpType = HmAdConfig.getInstance(loader.context).getInt("jumptype", 1);
                // The interval is configured in minutes and stored in milliseconds: the default
                // 720 becomes 720 × 60000 = 43,200,000 ms. A negative value falls back to 720.
                long interval = HmAdConfig.getInstance(loader.context).getLong("interval", 720L);
                if (interval < 0) {
                    interval = 720;
                }
                adInfo.interval = interval * 60000;
            }
            return adInfo;
        }
    }

    static final class HmAdDelivery implements Continuation {
        final AdLoader loader;

        HmAdDelivery(AdLoader loader) {
            this.loader = loader;
        }

        @Override
        public final Object then(Task task) throws Exception {
            // A null result, meaning the HM config was incomplete, leaves the fragment's ad items
            // untouched.
            if (task.getResult() != null && loader.callback != null) {
                loader.callback.setAdItems(true, (AdInfo) task.getResult());
            }
            return null;
        }
    }

    static final class PropAdsBuilder implements Continuation<Void, AdInfo[]> {
        final AdLoader loader;

        PropAdsBuilder(AdLoader loader) {
            this.loader = loader;
        }

        @Override
        public final AdInfo[] then(Task task) throws Exception {
            AdInfo[] adInfos = null;
            // Prop ads are on by default: key "p.a.e" must equal 1, and it reads as 1 when unset.
            // Any other value yields null, so PropAdsDelivery passes nothing on.
            if (AdPlacementConfig.getInstance(loader.context).getInt("p.a.e", 1) == 1 && loader.context != null) {
                AdPlacementConfig config = AdPlacementConfig.getInstance(loader.context);
                String titles = config.getString("title", "Accurate Weather");
                String iconUrls = config.getString("iconUrl", "http://static.assets.example/apk/2017111015425602f1a25355.png");
                String jumpAddresses = config.getString("jumpAddress", "http://static.promo.example/landing/index.html");
                String officialAddresses = config.getString("officialAddress", "http://static.promo.example/landing/index.html");
                // Unlike the HM ad, this interval is passed through unscaled, and negatives become
                // 0.
                int interval = config.getInt("interval", 0);
                if (interval < 0) {
                    interval = 0;
                }
                // Each field is a comma-separated list, and index i of every list describes ad i.
                // String.split drops trailing empty parts, so "a,b," gives two entries.
                String[] titleParts = titles.split(",");
                String[] iconParts = iconUrls.split(",");
                String[] jumpParts = jumpAddresses.split(",");
                String[] officialParts = officialAddresses.split(",");
                // count bounds the loop, which reads index i of all four arrays.
                int count = AdPlacementConfig.minLength(titleParts, iconParts, jumpParts, officialParts);
                AdInfo[] adInfoArr = new AdInfo[count];
                for (int i = 0; i < count; i++) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.title = titleParts[i];
                    adInfo.iconUrl = iconParts[i];
                    adInfo.jumpAddress = jumpParts[i];
                    adInfo.officialAddress = officialParts[i];
                    adInfo.interval = interval;
                    // Every prop ad gets jump type 2, whatever the config says.
                    adInfo.jumpType = 2;
                    adInfoArr[i] = adInfo;
                }
                adInfos = adInfoArr;
            }
            return adInfos;
        }
    }

    static final class PropAdsDelivery implements Continuation {
        final AdLoader loader;

        PropAdsDelivery(AdLoader loader) {
            this.loader = loader;
        }

        @Override
        public final Object then(Task task) throws Exception {
            // false marks these as the prop ads; HmAdDelivery passes true for the HM ad.
            if (task.getResult() != null && loader.callback != null) {
                loader.callback.setAdItems(false, (AdInfo[]) task.getResult());
            }
            return null;
        }
    }
}
