package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();
    private static final boolean DEBUG = AppContextHolder.DEBUG;

    /**
     * A null argument is logged and then ignored. An id below 4168 throws, which callers must
     * avoid.
     */
    public static void showNotification(Context context, NotificationParams notiParams) {
        if (DEBUG)
            Log.i(TAG, "notify { id= " + notiParams + "}");

        if (notiParams == null) return;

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
        PendingIntent removeIntent = notiParams.actionIntent;

        NotificationManager notifyManager = (NotificationManager) SystemServiceLocator.get(context,
                Context.NOTIFICATION_SERVICE);
        dh.d builder = new dh.d(context);

        dh.b big = new dh.b();
        boolean isBigShow = false;
        // The big style is applied only when a picture is given. A big title or summary without a
        // picture is dropped.
        if (bigPic != null) {
            big.a = bigPic;
            isBigShow = true;
        }
        // Null and empty strings are both skipped, so the builder keeps its defaults for them.
        if (!TextUtils.isEmpty(bigTitle)) {
            big.a(bigTitle);
        }
        if (!TextUtils.isEmpty(bigSummary)) {
            big.b(bigSummary);
        }
        if (isBigShow) {
            builder.a(big);
        }
        builder.a(smallIconResId);
        if (largeIcon != null) {
            builder.g = largeIcon;
        }
        if (!TextUtils.isEmpty(ticker)) {
            builder.d(ticker);
        }
        if (!TextUtils.isEmpty(contentInfo)) {
            builder.c(contentInfo);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.a(title);
        }
        if (!TextUtils.isEmpty(summary)) {
            builder.b(summary);
        }
        builder.a(isAutoCancel);
        if (actIntent != null) {
            builder.d = actIntent;
        }
        if (removeIntent != null) {
            builder.a(removeIntent);
        }
        builder.b(0xFFFFFFFF);
        Notification noti = builder.a();
        try {
            // FLAG_NO_CLEAR is added after build(), so it is set on the built Notification itself.
            // Any failure, including a null manager, is caught and only logged when DEBUG is on.
            if (noClear) noti.flags |= Notification.FLAG_NO_CLEAR;
            notifyManager.notify(notifyId, noti);
        } catch (Exception e) {
            if (DEBUG)
                Log.e(TAG, "", e);
        }
    }
}
