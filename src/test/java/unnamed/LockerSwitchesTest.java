/*
 * Each test turns a switch through one path: a settings preference, a home guide card or a scene
 * callback. It then reads the setting back from the stores it touches. These are LockerConfig,
 * ModulePrefs, SharedPrefs, the component's enabled state, started and stopped services,
 * CallReminder, and the SceneConditions held by the SceneSdkCallbacks singleton. The scene field
 * is read once per test instance, so later checks in a test see what earlier steps changed.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.R;
import com.swirl.fm.Screens;
import com.taldario.battery.ChargingCoreService;
import com.taldario.battery.activity.ScreenLockSettingActivity;
import com.taldario.common.widget.SLPreference;
import com.taldario.weather.activity.LockerWeatherSettingActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen-lock, caller-show and exit-clean switches: where each is set and where the app reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class LockerSwitchesTest {

    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();
    /** The app's answers to the scene SDK, as TheApplication hands them on. */
    private final SceneConditions scene = SceneSdkCallbacks.getInstance().sceneConditions;

    /** The settings screen, opened as the locker opens it. */
    private ScreenLockSettingActivity openSettings() {
        // screens.start returns the activity without a settle, so its preferences are read as
        // first shown.
        Intent intent = new Intent(app, ScreenLockSettingActivity.class).putExtra("fromSource", "locker");
        return screens.start(ScreenLockSettingActivity.class, intent);
    }

    /**
     * Only idles the main looper after the click, which is enough for the dialog buttons here.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsScreenTurnsTheLockerOnAndOffWhereTheAppReadsIt() {
        ScreenLockSettingActivity screen = openSettings();
        SLPreference lock = (SLPreference) screen.findViewById(R.id.preference_lock);
        SLPreference search = (SLPreference) screen.findViewById(R.id.preference_search);
        // Clears earlier records so the next check sees only the service the lock switch starts.
        shadowOf(app).clearStartedServices();
        // The search switch starts on: one click turns it off both on screen and in LockerConfig.
        search.performClick();
        assertFalse(search.isChecked());
        assertFalse(LockerConfig.isSearchEnabled(app));

        // Turning the lock on writes the scene flag and the module preference, sets the
        // force-enable flag to false, enables ChargingCoreService and starts it.
        lock.performClick();
        assertTrue(scene.isLockerOn());
        assertTrue(ModulePrefs.getBoolean("mod_charg", app, "sp_key_battery_locker_enable", false));
        // The default true means false here proves the flag was written, not just missing.
        assertFalse(SharedPrefs.getBoolean(app, "new.locker.force.enable", true));
        assertTrue(ComponentUtils.isComponentEnabled(app, ChargingCoreService.class));
        assertEquals(ChargingCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        search.performClick();
        assertTrue(LockerConfig.isSearchEnabled(app));

        // Stay: the switch comes back on, and the running service is not started again.
        lock.performClick();
        // The negative button means stay, so the lock keeps its state and no start is recorded.
        click(ShadowDialog.getLatestDialog(), R.id.alert_negative);
        assertTrue(lock.isChecked());
        assertTrue(scene.isLockerOn());
        assertNull(shadowOf(app).getNextStartedService());

        lock.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.alert_positive);
        assertFalse(scene.isLockerOn());
        // The defaults are flipped again: true here and false for the force-enable flag below, so
        // each value must have been written.
        assertFalse(ModulePrefs.getBoolean("mod_charg", app, "sp_key_battery_locker_enable", true));
        // Turning the locker off also unchecks the search switch.
        assertFalse(search.isChecked());
        assertTrue(SharedPrefs.getBoolean(app, "new.locker.force.enable", false));
        assertEquals(ChargingCoreService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        screen.findViewById(R.id.preference_weather).performClick();
        assertEquals(LockerWeatherSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Category tab's guide card, once the guide SDK has put it in (it waits 1.3 s); null if none came in 6 s. */
    private View guideCard() throws Exception {
        FileExplorerActivity main = screens.start(FileExplorerActivity.class, null);
        View guides = main.findViewById(R.id.guide_view);
        // Each pass sleeps 50 ms of real time and moves the looper clock 50 ms on, ending when
        // btn_action appears or after 6 s of real time.
        for (long end = System.currentTimeMillis() + 6000; guides.findViewById(R.id.btn_action) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return guides.findViewById(R.id.btn_action) == null ? null : guides;
    }

    @Test
    public void guideCardsTurnTheLockerThenTheCallerShowOn() throws Exception {
        View card = guideCard();
        // The first card offers the locker; its action turns the locker on in both LockerConfig
        // and the scene answers.
        assertEquals(app.getString(R.string.charginglocker_dialog_smart_charge_title), ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        card.findViewById(R.id.btn_action).performClick();
        assertTrue(LockerConfig.isLockerEnabled(app));
        assertTrue(scene.isLockerOn());

        // With the locker on, the next start shows the caller-show card instead.
        card = guideCard();
        assertEquals(app.getString(R.string.clean_func_card_call_title), ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        card.findViewById(R.id.btn_action).performClick();
        assertTrue(CallReminder.isEnabled(app));
        assertTrue(scene.isCallReminderOn());

        // With both on, no guide card comes within the 6 s.
        assertNull(guideCard());
    }

    @Test
    public void sceneCallbacksTurnOnWhatTheScreensShow() {
        // The locker is off in a fresh test, so the callback alone must turn it on.
        assertFalse(scene.isLockerOn());
        scene.enableLocker();
        // The settings screen, opened afterwards, shows the lock switch checked from the value the
        // callback stored.
        assertTrue(((SLPreference) openSettings().findViewById(R.id.preference_lock)).isChecked());

        assertFalse(scene.isExitCleanOn());
        // The exit-clean switch has no screen here; the check reads it back through the scene
        // answers.
        scene.enableExitClean();
        assertTrue(scene.isExitCleanOn());
    }
}
