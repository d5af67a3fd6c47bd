/*
 * Loader callback for NativeAdSlot. It rejects ads without info, attaches impression and click
 * callbacks that branch on the ad's network, stores the ad in the slot, and then passes success or
 * failure on to the slot's outer listener.
 */
package unnamed;

import android.view.View;

public final class NativeSlotListener implements NativeAdListener {
    final NativeAdSlot slot;

    public NativeSlotListener(NativeAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public final void onAdLoaded(NativeAd nativeAd) {
        // A missing ad or one without info is reported as NETWORK_NO_FILL through onAdFailed, so
        // the outer listener sees a failure and slot.ad keeps its previous value.
        if (null == nativeAd || null == nativeAd.getAdInfo()) {
            onAdFailed(AdErrorCode.NETWORK_NO_FILL);
            return;
        }
        // Captured before the anonymous callbacks are created, so they can switch on it after this
        // method returns.
        final AdNetwork network = nativeAd.getNetwork();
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
        // The slot is updated before the outer listener runs, so that listener can read the new ad
        // through the slot and through hasValidAd.
        slot.ad = nativeAd;
        if (null != slot.listener) {
            slot.listener.onAdLoaded(nativeAd);
        }
    }

    @Override
    public final void onAdFailed(AdErrorCode errorCode) {
        // Failures only notify; the slot's current ad is left in place.
        if (null != slot.listener) {
            slot.listener.onAdFailed(errorCode);
        }
    }
}
