/*
 * Keeps screen and charger flags from the broadcasts it gets and, after each one, checks whether a
 * report is due: screen off, charging, and no report stored for today's date. The date is saved
 * before the work starts, so later broadcasts the same day do not start another report. The
 * media-store query and event logging run on a background task.
 */
package com.belvoto.transfer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import bolts.Task;

import java.util.concurrent.Callable;

import unnamed.ImageProfileTracker;
import unnamed.SharedPrefs;
import unnamed.TimeRangeChecker;

/**
 * Follows screen and charger state. Once a day, when the screen is off and the phone charges,
 * it counts the pictures in the media store and their total size and reports that profile.
 */
public class ImageProfileReceiver extends BroadcastReceiver {
    /** Event id of the image profile report. */
    private static final int EVENT_IMAGE_PROFILE = 67240821;
    /**
     * Preference key holding the date text of the last report, compared as a string with today's.
     */
    private static final String KEY_LAST_DAY = "image_profile_last_day";

    /**
     * Starts as on, so no report happens until a screen-off broadcast has arrived; charging starts
     * false.
     */
    private boolean screenOn = true;
    private boolean charging;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with other actions change no flag but still lead to the check below.
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn = false;
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            charging = true;
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            charging = false;
        }
        final Context app = context.getApplicationContext();
        final String today = TimeRangeChecker.formatDate(System.currentTimeMillis());
        if (!screenOn && charging && !today.equals(SharedPrefs.getString(app, KEY_LAST_DAY, ""))) {
            SharedPrefs.putString(app, KEY_LAST_DAY, today);
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() {
                    report(app);
                    return null;
                }
            });
        }
    }

    private static void report(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.SIZE}, null, null, null);
            if (cursor == null) {
                return;
            }
            long bytes = 0;
            while (cursor.moveToNext()) {
                // The total is the sum of each picture's SIZE column, in bytes, and count_l is the
                // number of rows, so three pictures of 100, 200 and 300 bytes report 3 and 600.
                bytes += cursor.getLong(0);
            }
            Bundle bundle = new Bundle();
            bundle.putLong("count_l", cursor.getCount());
            bundle.putLong("size_l", bytes);
            ImageProfileTracker.logEvent(EVENT_IMAGE_PROFILE, bundle);
        } catch (Exception ignored) {
            // No permission to read the media store: nothing to report.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
