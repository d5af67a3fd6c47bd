/*
 * Holds the item-click interstitial and decides whether it may be requested or shown. A listener
 * from newLoadListener stores each delivered ad in loadedAd and tells the weakly held Listener
 * when the ad is ready. load later attaches impression and click callbacks to that ad and shows
 * it. canRequest enforces a per-12-hour request cap from ItemClickConfig, using a record kept in
 * SharedPrefs.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class ItemClickInterstitialManager {

    public InterstitialLoader interstitialLoader, pendingAd;

    private final String tag = "SLFM-CategoryItem-Inter-0016";
    public InterstitialAd loadedAd;
    private static ItemClickInterstitialManager instance;
    public Context context;

    /**
     * Weak, so this singleton does not keep the registered listener alive; every reader goes
     * through get() and checks for null.
     */
    WeakReference<Listener> listener;

    private ItemClickInterstitialManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ItemClickInterstitialManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ItemClickInterstitialManager.class) {
                if (instance == null) {
                    instance = new ItemClickInterstitialManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Readiness comes from the interstitialLoader field, not from the loadedAd field.
     */
    public final boolean hasLoadedAd() {
        return interstitialLoader != null && interstitialLoader.ready;
    }

    /**
     * Loading state likewise comes from interstitialLoader, not from loadedAd.
     */
    public final boolean isLoading() {
        return interstitialLoader != null && interstitialLoader.isLoading();
    }

    /** A listener that keeps the ad of the next load here. */
    public final InterstitialLoader.AdLoadListener newLoadListener() {
        // Each call returns a new listener; every one of them writes into this manager's loadedAd.
        return new ItemClickAdLoadListener(this);
    }

    public final void load() {
        // Shows nothing when the feature is off or the held ad is missing, loading, already
        // showing or expired.
        if (!ItemClickConfig.getInstance(context).isEnabled()) return;
        if (!canLoad()) return;
        InterstitialAd ad = this.loadedAd;
        if (ad != null && ad.adInfo != null) {
            final InterstitialAdNetwork network = ad.adInfo.network;
            // Each run of load replaces the ad's previous event listener.
            ad.listener = new InterstitialAd.AdEventListener() {

                @Override
                public void onAdImpressed() {
                    switch (network) {
                        case FACEBOOK_INTERSTITIAL:

                        case ADMOB_INTERSTITIAL:


                        default:
                            break;
                    }
                }

                @Override
                public void onAdClicked() {
                    switch (network) {
                        case FACEBOOK_INTERSTITIAL:

                        case ADMOB_INTERSTITIAL:


                        default:
                            break;
                    }
                }

                @Override
                public void onAdClosed() {

                }
            };
        }
        if (this.loadedAd != null) {
            // show runs after the listener is set, so the ad's events reach it.
            this.loadedAd.show();
        }
    }

    public final void setListener(Listener listener) {
        // The old reference is cleared even when the new listener is null, which leaves no
        // listener registered.
        if (null != this.listener) {
            this.listener.clear();
        }
        if (null != listener) {
            this.listener = new WeakReference<>(listener);
        }
    }

    public final boolean canRequest() {
        boolean result = false;
        ItemClickConfig config = ItemClickConfig.getInstance(context);
        // The cap comes from the local key (default 3) and is overridden by the remote key; a
        // negative result falls back to 3, and 0 blocks every request.
        long count = config.getLong(ItemClickConfig.REQUEST_COUNT_MAX_IN_12H, 3);
        count = config.remoteConfig.getLong(config.context, ItemClickConfig.REQUEST_COUNT_MAX_IN_12H_PLAN, count);
        final long maxCount = count >= 0 ? count : 3;
        if (maxCount != 0) {
            result = true;
            // The record is a millisecond timestamp, an underscore, then one character per request
            // counted in that window.
            String requestInfo = SharedPrefs.getString(context, "item_click_interstitial_ad_request_count", "");
            if (!TextUtils.isEmpty(requestInfo)) {
                boolean format = true;
                String[] requests = requestInfo.split("_");
                if (requests.length == 2 && !TextUtils.isEmpty(requests[0]) && !TextUtils.isEmpty(requests[1])) {
                    try {
                        final long time = Long.parseLong(requests[0]);
                        // Within 12 hours of the timestamp (AlarmManager.INTERVAL_HALF_DAY), the
                        // character count decides: with a cap of 3, "T_xx" allows a request and
                        // "T_xxx" does not.
                        if (System.currentTimeMillis() - time < AlarmManager.INTERVAL_HALF_DAY) {
                            format = false;
                            result = requests[1].length() < maxCount;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                // A record that is malformed, unparsable or older than 12 hours is removed and the
                // request is allowed, which starts a fresh window.
                if (format) {
                    SharedPrefs.remove(context, "item_click_interstitial_ad_request_count");
                }
            }
        }
        return result;
    }

    public final boolean canLoad() {
        // Requires a held ad that is not loading, showing or expired; load relies on this to know
        // that loadedAd is non-null.
        return loadedAd != null && !loadedAd.isLoading() && !loadedAd.isShowing() && !loadedAd.isExpired();
    }

    public interface Listener {
        void onReady();
    }
}
