/*
 * Robolectric tests of the recommended-offer notification. Each test writes an offers JSON into
 * r_com_prop.json and reloads PropRecommendAdConfig. A screen-on broadcast then posts notification
 * 234634, whose tap opens RecommendedAdLinkActivity with the offer's store link. The test also
 * checks that max_time_in_day caps the posts. Native graphics mode makes Bitmap.compress write
 * real PNGs, which the notifier loads as icon and banner.
 */
package com.belvoto.transfer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.swirl.fm.Screens;

import common.ads.recommend.notification.RecommendedAdLinkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.PropRecommendAdConfig;
import unnamed.RecommendAdNotifier;
import unnamed.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendAdNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Writes a real PNG of the given size into the cache directory. The returned absolute path
     * goes into the offer, so icon and banner load from local files.
     */
    private String image(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The offers file as the ad server leaves it in the files folder. */
    private void offers(String json) throws Exception {
        Files.write(app.getFileStreamPath("r_com_prop.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        PropRecommendAdConfig.getInstance(app).load(app);
    }

    @After
    public void noOffersLeft() throws Exception {
        // Leaves an empty offer list with a high cap, so later tests start with no offer.
        offers("{\"max_time_in_day\":99,\"data\":[]}");
    }

    /**
     * Settles once, then up to 100 more times while the notifier reports loading. Returns
     * notification 234634, or null if none was posted.
     */
    private Notification screenOn() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The icon and banner load in the background, through the main thread.
        Screens.settle();
        for (int i = 0; i < 100 && RecommendAdNotifier.getInstance().loading; i++) {
            Screens.settle();
        }
        return shadowOf(manager).getNotification(234634);
    }

    @Test
    public void anOfferIsPostedWithinItsDailyCapAndOpensItsLink() throws Exception {
        // Past the quiet ten minutes after the first start.
        SharedPrefs.putLong(app, "sp_key_app_first_init_time", System.currentTimeMillis() - 11 * 60000L);
        assertNull("no offer, no notification", screenOn());

        // One offer with a cap of one a day and no interval between posts.
        offers("{\"version\":1,\"max_time_in_day\":1,\"interval\":0,\"data\":[{\"package_name\":\"com.example.game\",\"action\":0,"
                + "\"icon_url\":\"" + image("icon.png", 40, 40) + "\",\"banner_url\":\"" + image("banner.png", 320, 64) + "\","
                + "\"gp_offer\":\"market://details?id=com.example.game\",\"apk_url\":\"https://example.com/game.apk\","
                + "\"title\":{\"en\":\"A game\"},\"text\":{\"en\":\"Play it\"},\"action_text\":{\"en\":\"Install\"}}]}");
        Notification posted = screenOn();
        assertNotNull(posted);
        assertNotNull(posted.contentView);
        Intent link = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(RecommendedAdLinkActivity.class.getName(), link.getComponent().getClassName());
        // The link carries gp_offer, not apk_url.
        assertEquals("market://details?id=com.example.game", link.getStringExtra("key_url"));

        // Clearing the notifications first means a null result can only mean that no new post was
        // made.
        manager.cancelAll();
        assertNull("one a day", screenOn());
    }
}
