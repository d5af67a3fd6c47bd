/*
 * Turns a NotificationParams holder into a posted notification. showNotification copies each
 * field, applies only the ones that are set (non-null bitmaps and intents, non-empty strings) to a
 * NotificationCompat builder on StartupInit.CHANNEL_ID, and posts the result under the caller's
 * notifyId. The big-picture style is attached only when a big picture is given, so a big title or
 * big summary without one has no effect. A notifyId below 4168 is rejected with a RuntimeException
 * before anything is built. Failures while posting are caught and only logged, so the caller gets
 * no signal.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();
    private static final boolean DEBUG = AppContextHolder.DEBUG;

    public static void showNotification(Context context, NotificationParams notiParams) {
        // Logs before the null check, so a null holder is logged as "null" and then ignored.
        if (DEBUG)
            Log.i(TAG, "notify { id= " + notiParams + "}");

        if (notiParams == null) return;

        // Ids below 4168 throw instead of returning, so a bad id fails the caller's call
        // immediately.
        if (notiParams.notifyId < 4168) {
            throw new RuntimeException("notifyId=" + notiParams.notifyId
                    + ";notifyId must > GuruNotifyHelper.ID_BASE");
        }

        int notifyId = notiParams.notifyId;
        Bitmap bigPic = notiParams.bigPicture;
        String bigTitle = notiParams.bigTitle;
        String bigSummary = notiParams.bigSummary;
        int smallIconResId = notiParams.smallIconResId;
        Bitmap largeIcon = notiParams.largeIcon;
        String ticker = notiParams.ticker;
        String contentInfo = notiParams.contentInfo;
        String title = notiParams.normalTitle;
        String summary = notiParams.normalSummary;
        boolean isAutoCancel = notiParams.autoCancel;
        boolean noClear = notiParams.noClear;
        PendingIntent actIntent = notiParams.contentIntent;
        // The holder's actionIntent is used as the delete intent, which fires when the user
        // dismisses the notification.
        PendingIntent removeIntent = notiParams.actionIntent;

        NotificationManager notifyManager = (NotificationManager) SystemServiceLocator.get(context,
                Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StartupInit.CHANNEL_ID);

        NotificationCompat.BigPictureStyle big = new NotificationCompat.BigPictureStyle();
        boolean isBigShow = false;
        if (bigPic != null) {
            big.bigPicture(bigPic);
            isBigShow = true;
        }
        if (!TextUtils.isEmpty(bigTitle)) {
            big.setBigContentTitle(bigTitle);
        }
        if (!TextUtils.isEmpty(bigSummary)) {
            big.setSummaryText(bigSummary);
        }
        if (isBigShow) {
            builder.setStyle(big);
        }
        // Set without a check, so the holder's smallIconResId must always be filled in.
        builder.setSmallIcon(smallIconResId);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }
        if (!TextUtils.isEmpty(contentInfo)) {
            builder.setContentInfo(contentInfo);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(summary)) {
            builder.setContentText(summary);
        }
        builder.setAutoCancel(isAutoCancel);
        if (actIntent != null) {
            builder.setContentIntent(actIntent);
        }
        if (removeIntent != null) {
            builder.setDeleteIntent(removeIntent);
        }
        builder.setColor(0xFFFFFFFF);
        Notification noti = builder.build();
        try {
            // FLAG_NO_CLEAR is set on the built Notification, after the builder, and must come
            // before notify to take effect.
            if (noClear) noti.flags |= Notification.FLAG_NO_CLEAR;
            notifyManager.notify(notifyId, noti);
        } catch (Exception e) {
            if (DEBUG)
                Log.e(TAG, "", e);
        }
    }
}
