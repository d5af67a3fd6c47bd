package com.swirl.fm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.DrawerItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's screens for a test and closes them after it, as leaving the app does, so none
 * outlives its test.
 */
public final class Screens extends ExternalResource {
    private final List<ActivityController<?>> started = new ArrayList<>();

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Starts the screen, then settles. */
    public <T extends Activity> T startSettled(Class<T> type, Intent intent) throws InterruptedException {
        T activity = start(type, intent);
        settle();
        return activity;
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper while the background tasks it started finish and post back. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper in 50 ms steps until done holds, for 10 s at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Taps the drawer's item of that title. */
    public static void tapDrawerItem(ExpandableListView drawer, int titleRes) {
        for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < drawer.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (((DrawerItem) drawer.getExpandableListAdapter().getChild(g, c)).titleRes == titleRes) {
                    drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
    }
}
