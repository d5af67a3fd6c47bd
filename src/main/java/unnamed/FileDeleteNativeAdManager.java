/*
 * Keeps at most one native ad for the file-delete placement and loads a new one on demand. loadAd
 * reads its switches and tuning from FileDelConfig, with each remote value from the config's
 * valueProvider overriding a local default. It then tears down any previous loader and ad, builds
 * a NativeAdLoader with those options and starts it. The loader's callback attaches an event
 * listener to the delivered ad and stores it in the public nativeAd field. hasValidAd checks that
 * field before any further load.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public final class FileDeleteNativeAdManager {
    /**
     * Lazily created without locking; the first context given is reduced to the application
     * context and kept.
     */
    private static FileDeleteNativeAdManager instance;
    private Context context;
    private NativeAdLoader loader;
    public NativeAd nativeAd;
    private String tag = "FileDelNativeAdUtil";
    /**
     * Placement id handed to every NativeAdLoader this manager builds.
     */
    private final String placementId = "SLFM-FileDelete-Nav-0017";

    private FileDeleteNativeAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FileDeleteNativeAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDeleteNativeAdManager(context);
        }
        return instance;
    }

    public final void loadAd() {
        FileDelConfig config = FileDelConfig.getInstance(this.context);
        int enable = config.getInt("file_del.native.ad.enable", 1);
        // The local enable flag defaults to 1 and the remote value overrides it. Loading continues
        // only when the result is positive and no usable ad is held.
        if (config.valueProvider.getInt(config.context, "uPYGCkt", enable) > 0 && !hasValidAd()) {
            // A load already in flight is left alone rather than restarted.
            if (loader == null || !loader.isLoading()) {
                // The strategy default comes from PrefsReader, then from the built-in defaults
                // when that is empty, and the remote value wins over both.
                String defaultStrategy = PrefsReader.read(config, "file_del.native.ad.id.strategy", "");
                if (TextUtils.isEmpty(defaultStrategy)) {
                    defaultStrategy = DefaultStrategies.getDefaults(config.context).get("file_del.native.ad.id.strategy");
                }
                String strategy = config.valueProvider.getString(config.context, "oSxOVi", "XaK5lL2", defaultStrategy);
                long timeoutSecond = config.valueProvider.getLong(config.context, "wGjO4Lh", config.getLong("file_del.native.ad.source.timeout.second", 20L));
                // Non-positive timeouts fall back to 20 seconds: a resolved 0 gives 20000 ms, a
                // resolved 15 gives 15000 ms.
                long timeoutMillis = (timeoutSecond <= 0L ? 20L : timeoutSecond) * 1000L;
                long waitingSecond = config.valueProvider.getLong(config.context, "kPTzQ5N", config.getLong("file_del.native.ad.best.waiting.time.second", 5L));
                // Same fallback for the best-waiting time, 5 seconds when non-positive; it is
                // converted to milliseconds in the options below.
                long bestWaitingSeconds = waitingSecond <= 0L ? 5L : waitingSecond;
                // Each of these two switches is on only when the resolved value is exactly 1; 0, 2
                // or -1 all mean off.
                boolean parallelRequest = 1 == config.valueProvider.getLong(config.context, "zGACjvB", config.getInt("file_del.native.ad.is.parallel", 0));
                boolean checkFbApp = 1 == config.valueProvider.getLong(config.context, "NG3Lgrq", config.getInt("file_del.native.ad.is.checkfb", 0));
                String defaultExpire = config.get("file_del.native.ad.expire.strategy");
                // A missing expire strategy becomes the empty string before it serves as the
                // remote default.
                if (TextUtils.isEmpty(defaultExpire)) {
                    defaultExpire = "";
                }
                String expireStrategy = config.valueProvider.getString(config.context, "OGrRgQX", defaultExpire);
                // The old loader loses its listener before being destroyed, so it cannot hand a
                // late ad to this manager.
                if (loader != null) {
                    loader.setListener(null);
                    loader.destroy();
                }
                // The held ad is destroyed as well; the field still refers to it until onAdLoaded
                // replaces it.
                if (nativeAd != null) {
                    nativeAd.setEventListener(null);
                    nativeAd.destroy();
                }
                NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(context, placementId).setSource(strategy, timeoutMillis);
                AdRequestOptions.Builder options = new AdRequestOptions.Builder();
                options.autoLoad = false;
                options.forceRefresh = false;
                options.parallelRequest = parallelRequest;
                options.bestWaitingMillis = bestWaitingSeconds * 1000;
                options.checkFbApp = checkFbApp;
                // The expire strategy is set on the options builder before build, so the loader
                // receives all options in one object.
                loader = loaderBuilder.setRequestOptions(options.setExpireStrategy(expireStrategy).build()).build();
                loader.setListener(new NativeAdListener() {

                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        // An empty delivery is ignored, so nativeAd keeps whatever it held before.
                        if (nativeAd == null || nativeAd.getAdInfo() == null) return;
                        // The network is captured once so the event callbacks can branch on it
                        // after this method returns.
                        AdNetwork network = nativeAd.getNetwork();
                        nativeAd.setEventListener(new NativeAd.AdEventListener() {

                            @Override
                            public void onAdImpressed(View view) {
                                switch (network) {
                                    case UNKNOWN:

                                    case FACEBOOK_NATIVE:

                                    case ADMOB_NATIVE:

                                    case APP_LOVIN_NATIVE:

                                    case UNION_OFFER:

                                    case UNION_RECOMMEND_NATIVE:

                                    case ATHENE_OFFER:

                                    case MOPUB_NATIVE:

                                    case MY_TARGET_NATIVE:

                                    case FAMILY_APP_UNION:

                                    case FAMILY_APP_RECOMMEND:

                                    case PUB_NATIVE:

                                    case BAT_NATIVE:


                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onAdClicked(View view) {
                                switch (network) {
                                    case UNKNOWN:

                                    case FACEBOOK_NATIVE:

                                    case ADMOB_NATIVE:

                                    case APP_LOVIN_NATIVE:

                                    case UNION_OFFER:

                                    case UNION_RECOMMEND_NATIVE:

                                    case ATHENE_OFFER:

                                    case MOPUB_NATIVE:

                                    case MY_TARGET_NATIVE:

                                    case FAMILY_APP_UNION:

                                    case FAMILY_APP_RECOMMEND:

                                    case PUB_NATIVE:

                                    case BAT_NATIVE:


                                    default:
                                        break;
                                }
                            }
                        });
                        // Stored only after the event listener is attached, so any ad seen through
                        // nativeAd already carries it.
                        FileDeleteNativeAdManager.this.nativeAd = nativeAd;
                    }

                    @Override
                    public void onAdFailed(AdErrorCode errorCode) {

                    }
                });
                loader.load();
            }
        }
    }

    /**
     * Usable only when present and carrying ad info, and not expired, loading, destroyed or
     * failed; if any of these checks fails, loadAd fetches again.
     */
    public final boolean hasValidAd() {
        return nativeAd != null && !nativeAd.isExpired() && !nativeAd.isLoading() && !nativeAd.isDestroyed() && !nativeAd.isFailed() && nativeAd.getAdInfo() != null;
    }
}
