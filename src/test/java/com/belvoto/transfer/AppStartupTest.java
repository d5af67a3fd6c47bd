/*
 * Robolectric tests of what TheApplication sets up when it is created. They cover the service it
 * starts at creation, and its reactions to media mounting, screen on, screen off and power
 * connection. They also call the static hooks set on UserAgreement, SplashRouter and
 * RecommendManager, and check the new-task flag added to activities started from the application
 * context. Several tests send broadcasts and idle the main looper, because the receivers run
 * there.
 */
package com.belvoto.transfer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.setting.SettingActivity;
import com.belvoto.transfer.service.FileMonitorNotifyService;
import com.belvoto.transfer.ui.activity.WebViewActivity;

import java.io.File;

import org.enceladus.splash.sdk.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.RecommendLoader;
import unnamed.RecommendManager;
import unnamed.RecommendPrefs;
import unnamed.SharedPrefs;
import unnamed.SplashRouter;
import unnamed.StorageWatcher;
import unnamed.UserAgreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() throws InterruptedException {
        // Delivers what is queued, lets the background tasks it starts finish, then delivers
        // what they post back.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 300 ms wait: work that takes longer posts back after the second idle and is not
        // seen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsAsTheApplicationAndStartsTheFileMonitor() {
        // Robolectric creates the application class named in the manifest before each test.
        assertTrue(app instanceof TheApplication);
        // Storage permission is not granted here, so the notifying monitor is the one started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FileMonitorNotifyService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void sdCardMountReachesTheStorageWatcher() {
        // Marks every external files directory as mounted. Roots are cleared first, so a non-empty
        // set afterwards can only come from handling this broadcast.
        for (File dir : app.getExternalFilesDirs(null)) {
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
        }
        StorageWatcher.roots.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StorageWatcher.roots.isEmpty());
    }

    @Test
    public void screenOnRetriesAFailedRecommendationOnlyWhenItsDelayHasPassed() throws Exception {
        // Uses the loader's own context, so the prefs written here are the ones the loader reads.
        Context prefs = RecommendLoader.getInstance(app).context;
        // A last-load time of 0 lets a later successful load show up as a value above zero.
        RecommendPrefs.putLong(prefs, "last_load_recommend_time", 0);
        RecommendPrefs.putInt(prefs, "rc_retry_count", 1);
        // The second retry waits 15 minutes: one minute after the failure nothing loads.
        RecommendPrefs.putLong(prefs, "last_load_recommend_fail_time", System.currentTimeMillis() - 60000L);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // An unchanged retry count and load time prove that the first screen-on loaded nothing.
        assertEquals(1, RecommendPrefs.getInt(prefs, "rc_retry_count"));
        assertEquals(0, RecommendPrefs.getLong(prefs, "last_load_recommend_time"));

        // Sixteen minutes is past the 15-minute wait, so this screen-on loads.
        RecommendPrefs.putLong(prefs, "last_load_recommend_fail_time", System.currentTimeMillis() - 16 * 60000L);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // The load ran (with nothing to recommend): its time is kept and the retries start over.
        assertEquals(0, RecommendPrefs.getInt(prefs, "rc_retry_count"));
        assertTrue(RecommendPrefs.getLong(prefs, "last_load_recommend_time") > 0);
    }

    @Test
    public void screenOffDropsTheRecommendationNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification under id 211001 on the "recommend" channel; the screen-off
        // broadcast has to cancel it.
        manager.notify(211001, new Notification.Builder(app, "recommend").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void agreementAndSplashRoutingOpenTheirScreens() {
        // Calls the hooks directly. onAgree must set key_user_sdk_enable in
        // default_user_shared_prefs and open FileExplorerActivity.
        UserAgreement.callback.onAgree();
        assertTrue(app.getSharedPreferences("default_user_shared_prefs", 0).getBoolean("key_user_sdk_enable", false));
        assertEquals(FileExplorerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UserAgreement.callback.openPrivacyPolicy();
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SplashRouter.listener.openMain();
        assertEquals(FileExplorerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A notification click is routed through the splash SDK's SplashActivity, not straight to
        // the main screen.
        RecommendManager.notificationClickListener.onNotificationClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activitiesStartedFromTheApplicationGetANewTask() {
        // The intent is sent without FLAG_ACTIVITY_NEW_TASK; the assertion checks that the flag is
        // present on the started intent.
        app.startActivity(new Intent(app, SettingActivity.class));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void screenOffWhileChargingRunsTheImageProfileOnceADay() {
        // Screen off comes before power connected; after both, image_profile_last_day must hold a
        // value.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPrefs.getString(app, "image_profile_last_day", "").isEmpty());
    }
}
