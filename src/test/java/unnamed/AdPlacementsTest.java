/*
 * Checks where and how often ads appear inside DeviceApp. The static offered fields on
 * NativeAdLoader and InterstitialLoader decide what a load returns: null means no fill, and a
 * TestAds object means that ad is served. The managers are app-wide singletons, so noAdsLeft
 * clears both the loaders and the managers' held ads after every test. Daily and windowed limits
 * are read back from PrefsUtil and SharedPrefs to show the count each placement kept.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.SafeWebViewActivity;
import com.belvoto.transfer.widget.AdMiniView;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import common.disk.clean.DiskAnalyseResultActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class AdPlacementsTest {

    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noAdsLeft() {
        // Static fields and singletons outlive a single test, so without this reset a preloaded ad
        // would leak into the next test.
        NativeAdLoader.offered = null;
        InterstitialLoader.offered = null;
        FileDeleteNativeAdManager.getInstance(app).nativeAd = null;
        InterstitialAdManager.getInstance(app).loadedAd = null;
    }

    @Test
    public void browserTopAdShowsOnlyAnAdAndAtMostItsDailyCount() throws Exception {
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        AdMiniView ad = new AdMiniView(main, null);
        View divider = new View(main);
        // Nothing is offered yet, so this first load leaves the ad hidden and records no show.
        main.loadNativeAd(ad, divider, 4, "h_s_t_b_d_c", "h_s_t_b_d_l_t", 4090, 4091, 4092, 4093, 4365, 4366);
        assertEquals(View.GONE, ad.getVisibility());

        NativeAdLoader.offered = TestAds.nativeAd();
        main.loadNativeAd(ad, divider, 4, "h_s_t_b_d_c", "h_s_t_b_d_l_t", 4090, 4091, 4092, 4093, 4365, 4366);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, divider.getVisibility());
        // A single served ad counts one show under the count key.
        assertEquals(1, PrefsUtil.getCount(main, "h_s_t_b_d_c"));

        // count.max is 99 a day unless the config says otherwise.
        while (PrefsUtil.getCount(main, "h_s_t_b_d_c") < 99) {
            // Pushes the count up to the cap directly, so the next load finds the limit reached
            // and hides the ad even though an ad is still offered.
            PrefsUtil.recordShown(main, "h_s_t_b_d_c", "h_s_t_b_d_l_t");
        }
        main.loadNativeAd(ad, divider, 4, "h_s_t_b_d_c", "h_s_t_b_d_l_t", 4090, 4091, 4092, 4093, 4365, 4366);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void fileDeleteAdIsPreloadedAndKeptWhileValid() {
        FileDeleteNativeAdManager manager = FileDeleteNativeAdManager.getInstance(app);
        manager.loadAd();
        // Loading with nothing offered leaves the manager without an ad.
        assertFalse(manager.hasValidAd());
        NativeAdLoader.offered = TestAds.nativeAd();
        manager.loadAd();
        NativeAd preloaded = manager.nativeAd;
        assertTrue(manager.hasValidAd());
        NativeAdLoader.offered = TestAds.nativeAd();
        // A fresh ad is offered, but the manager keeps the still-valid preloaded one. The equality
        // check shows it was not replaced.
        manager.loadAd();
        assertEquals(preloaded, manager.nativeAd);
    }

    @Test
    public void analyseResultOpensWithoutAnAdAndShowsAReadyOneOnce() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance(app);
        // With nothing offered, the first screen opens without an interstitial.
        manager.loadAd();
        screens.start(DiskAnalyseResultActivity.class, null);
        TestAds.Interstitial ad = new TestAds.Interstitial();
        InterstitialLoader.offered = ad;
        // As a disk scan starts it.
        manager.loadAd();
        screens.start(DiskAnalyseResultActivity.class, null);
        assertEquals(1, ad.shows);
        assertNotNull(ad.listener);
        // The third start does not show the same ad again. The show count stays at 1.
        screens.start(DiskAnalyseResultActivity.class, null);
        assertEquals(1, ad.shows);
    }

    @Test
    public void categoryItemInterstitialIsRequestedAtMostThreeTimesIn12Hours() throws Exception {
        String key = "item_click_interstitial_ad_request_count";
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        GridView grid = (GridView) main.findViewById(R.id.kindsGrid);
        // Four taps on the first cell. Settling between taps clears the guard against repeated
        // taps, so every click is handled.
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            Screens.settle(); // past the tap guard
        }
        // The record is "<millis>_" followed by one A per request. Four taps leave "_AAA" and not
        // "_AAAA", so the fourth tap made no request.
        assertTrue(SharedPrefs.getString(app, key, "").endsWith("_AAA"));
        // A record from over 12 hours ago starts a new window.
        SharedPrefs.putString(app, key, (System.currentTimeMillis() - 13 * 3600000L) + "_AAA");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(SharedPrefs.getString(app, key, "").matches("\\d+_A"));
    }

    @Test
    public void categoryRecommendCardShowsAnOfferWithinItsDailyLimitAndOpensIt() throws Exception {
        // A config file with max_time_in_day 1 and a single offer is written into the app's files
        // directory, then reloaded into the singleton.
        java.nio.file.Files.write(app.getFileStreamPath("r_com_ca_prop.json").toPath(), ("{\"version\":1,\"max_time_in_day\":1,"
                + "\"data\":[{\"package_name\":\"com.example.game\",\"action\":0,\"banner_url\":\"/none.png\","
                + "\"gp_offer\":\"com.example.game\",\"apk_url\":\"https://example.com/game.apk\",\"title\":{\"en\":\"A game\"},"
                + "\"text\":{\"en\":\"Play it\"},\"action_text\":{\"en\":\"Install\"}}]}").getBytes("UTF-8"));
        CaRecommendAdConfig.getInstance(app).load(app);
        try {
            FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
            View card = main.findViewById(R.id.recommend_root);
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals("Install", ((android.widget.TextView) card.findViewById(R.id.action)).getText().toString());
            // Tapping the card starts an activity for the offer.
            card.performClick();
            assertNotNull(shadowOf(app).getNextStartedActivity());
            // One a day.
            assertEquals(View.GONE, screens.startSettled(FileExplorerActivity.class, null).findViewById(R.id.recommend_root).getVisibility());
        } finally {
            // Rewritten and reloaded in finally because the config is a singleton, so later tests
            // are not held to one card a day.
            java.nio.file.Files.write(app.getFileStreamPath("r_com_ca_prop.json").toPath(), "{\"max_time_in_day\":99}".getBytes("UTF-8"));
            CaRecommendAdConfig.getInstance(app).load(app);
        }
    }

    @Test
    public void categoryWeatherTileOpensItsOfficialPage() throws Exception {
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        GridView grid = (GridView) main.findViewById(R.id.kindsGrid);
        ListAdapter adapter = grid.getAdapter();
        // The weather tile is taken to be the grid's last cell.
        int last = adapter.getCount() - 1;
        AdInfo tile = (AdInfo) adapter.getItem(last);
        // p_a_p.prop's built-in weather ad, as no config overrides it.
        assertEquals("Accurate Weather", tile.title);
        assertEquals(2, tile.jumpType);
        grid.performItemClick(adapter.getView(last, null, grid), last, last);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The target URL is read from the intent's first extra key, so this check holds only while
        // the intent carries that single extra.
        assertEquals(tile.officialAddress, opened.getStringExtra(opened.getExtras().keySet().iterator().next()));
    }
}
