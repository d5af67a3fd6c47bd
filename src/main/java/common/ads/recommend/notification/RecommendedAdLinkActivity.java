package common.ads.recommend.notification;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AppUtils;

/**
 * Opened from the recommend-ad notification, without a screen of its own: key_action true opens
 * key_url in the market (the offer's gp_offer), false in the browser (its apk_url).
 */
public class RecommendedAdLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("key_url");
        if (getIntent().getBooleanExtra("key_action", false)) {
            AppUtils.openMarket(this, url);
        } else {
            AppUtils.openUrl(this, url);
        }
        finish();
    }
}
