/*
 * Robolectric tests that start the app the way the launcher does. The launch intent must name
 * FullscreenSplashActivity; the splash has to start FileExplorerActivity and finish within the
 * polling window. The tests then read the drawer's ExpandableListView: one checks that the
 * expected titles are present, and the other taps the last entry. Activities are started through
 * the Screens rule.
 */
package com.belvoto.filemanager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.swirl.fm.R;
import com.swirl.fm.Screens;
import com.belvoto.filemanager.setting.SettingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DrawerItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The loop polls up to 60 times. Each pass sleeps 50 ms of real time and also advances the
     * main looper by 50 ms, so the splash gets about three seconds of both before the test gives
     * up. If no activity starts, next stays null and the test fails at the next check.
     */
    private FileExplorerActivity startFromLauncher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FullscreenSplashActivity.class.getName(), launch.getComponent().getClassName());
        FullscreenSplashActivity splash = screens.start(FullscreenSplashActivity.class, launch);
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            // Thread.sleep lets other threads run in real time, while idleFor runs the main-looper
            // tasks that fall due within that 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(FileExplorerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        FileExplorerActivity main = screens.start(FileExplorerActivity.class, next);
        // Runs the work the new screen posted while starting, so the drawer list is filled before
        // callers read it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void launcherOpensMainScreenWithFilledDrawer() throws Exception {
        FileExplorerActivity main = startFromLauncher();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.drawer_container).findViewById(R.id.list);
        List<String> titles = new ArrayList<String>();
        // Flattens every child title across all groups. containsAll ignores order and extra items,
        // and the list is put in the failure message so a mismatch shows what was actually found.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                titles.add(main.getString(((DrawerItem) list.getExpandableListAdapter().getChild(g, c)).titleRes));
            }
        }
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Internal storage", "Storage analysis",
                "Turbo transfer", "Web share", "Share app", "Rate us", "Feedback", "Settings")));
    }

    @Test
    public void drawerSettingsItemOpensSettings() throws Exception {
        FileExplorerActivity main = startFromLauncher();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.drawer_container).findViewById(R.id.list);
        // The last child of the last group is the item expected to open settings.
        int group = list.getExpandableListAdapter().getGroupCount() - 1;
        int child = list.getExpandableListAdapter().getChildrenCount(group) - 1;
        // Converts the packed group/child position into the list's flat position, which is what
        // performItemClick takes.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // A second tap at once is dropped by the click guard.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
