/*
 * Robolectric tests for the transfer history screen. addHistory inserts rows through the history
 * content provider and creates an empty file at each path, and at builds millisecond times.
 * openAfterTransfer starts the screen with the "extra_history_ids" extra that a finished session
 * passes. The tests cover grouping by day, row text, how a ticked row affects its day's check,
 * opening a file, where finish leads, and whether recreation keeps a single fragment. Every screen
 * is started through the Screens rule, and it reads the rows and files these helpers write to
 * external storage.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.swirl.fm.DeviceApp;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.torbedex.core.db.TransferHistoryContentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class HistoryActivityTest {

    /**
     * JUnit rule that starts and settles every activity in these tests.
     */
    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes a transfer_history row as a finished transfer does, through the provider. */
    public static void addHistory(String path, long date, int type, boolean sent, long size, String device) throws Exception {
        // Parent directories are made first because FileOutputStream throws FileNotFoundException
        // when the directory is missing; the empty file lets the row point at something real.
        File file = new File(path);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("data", path);
        values.put("date", date);
        values.put("type", type);
        // The boolean is stored as 1 or 0, which is what TurboTransferTest's "send=1" and "send=0"
        // selections count.
        values.put("send", sent ? 1 : 0);
        values.put("size", size);
        values.put("other_name", device);
        // The row is inserted through the resolver, so the provider runs its insert and change
        // notification just as it does for a real transfer.
        RuntimeEnvironment.getApplication().getContentResolver().insert(TransferHistoryContentProvider.CONTENT_URI, values);
    }

    public static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, so at(y, 3, d, h) sets month index 2; minutes and
        // seconds are zeroed and the time is taken in the default time zone.
        calendar.set(year, month - 1, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    private HistoryActivity openAfterTransfer() throws Exception {
        // The extra marks the screen as opened at a transfer's end, which the second test shows
        // changes where finish leads.
        Intent intent = new Intent(app, HistoryActivity.class).putExtra("extra_history_ids", "1,2,3");
        return screens.startSettled(HistoryActivity.class, intent);
    }

    @Test
    public void historyGroupsTransfersByDayNewestFirstAndOpensAndSelectsFiles() throws Exception {
        String dir = Environment.getExternalStorageDirectory() + "/Received/";
        // Three rows fall on two days: one on the earlier day and two on the later day, at hours 8
        // and 21, so both the day order and the row order inside a day are tested.
        addHistory(dir + "old.mp3", at(2026, 3, 9, 10), 13, false, 3000, "Pixel");
        addHistory(dir + "early.jpg", at(2026, 3, 10, 8), 12, true, 1000, "Moto");
        addHistory(dir + "late.txt", at(2026, 3, 10, 21), 18, true, 2000, "Moto");
        ExpandableListView list = (ExpandableListView) openAfterTransfer().findViewById(R.id.lv);

        // Two distinct days give exactly two groups.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        list.expandGroup(1);
        // Group 0 must be the newer day, shown as year-month-day.
        TextView day = (TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.groupTitle);
        assertEquals("2026-03-10", day.getText().toString());
        // Child 0 of the newest group is the hour-21 row, so rows inside a day are also ordered
        // newest first.
        android.view.View late = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("late.txt", ((TextView) late.findViewById(R.id.itemTVName)).getText().toString());
        // Sent rows read "To <device>, " and received rows read "From <device>, "; the rest of the
        // text is not checked.
        assertTrue(((TextView) late.findViewById(R.id.itemTVInfo)).getText().toString().startsWith("To Moto, "));
        android.view.View old = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        assertTrue(((TextView) old.findViewById(R.id.itemTVInfo)).getText().toString().startsWith("From Pixel, "));

        // Ticking both rows of a day checks the day too.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.cbItemContainer).performClick();
        // Each click goes to a view from getChildView, so the test depends on those views being
        // bound to the adapter's data.
        list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(R.id.cbItemContainer).performClick();
        // The day becomes checked only once both of its rows are ticked, and group 1 stays
        // unchecked because none of its rows were ticked.
        assertTrue(((unnamed.FileGroup) list.getExpandableListAdapter().getGroup(0)).checked);
        assertFalse(((unnamed.FileGroup) list.getExpandableListAdapter().getGroup(1)).checked);

        // A tap on a row opens the file.
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.itemContainer).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getData().getPath().endsWith("/Received/old.mp3"));
    }

    @Test
    public void historyOpenedAtATransfersEndReturnsToTransferScreen() throws Exception {
        HistoryActivity history = openAfterTransfer();
        // Back ends in finish() on a device; the host's back dispatch skips it, so it is called here.
        history.finish();
        // Opened with no transfer screen beneath it, finishing the screen starts
        // TransferMainActivity.
        assertEquals(TransferMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Opened from inside the app, with the transfer screen below it, it just closes.
        screens.start(TransferMainActivity.class, null);
        history = openAfterTransfer();
        history.finish();
        // A null result means finishing started no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRecreatedHistoryScreenShowsOneList() {
        // The screen is built directly with no intent, so it has no history ids extra.
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).setup();
        try {
            history.recreate();
            // After recreate the fragment manager must hold exactly one fragment, so the restored
            // fragment is not joined by a second copy.
            assertEquals(1, history.get().getSupportFragmentManager().getFragments().size());
        } finally {
            // This controller is torn down here because it was not started through the Screens
            // rule.
            history.pause().stop().destroy();
        }
    }
}
