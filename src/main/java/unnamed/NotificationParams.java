/*
 * Mutable holder for every setting that NotificationHelper.showNotification reads. Fields are
 * public and are set directly, with no validation here. notifyId must be at least 4168 or
 * showNotification throws. Defaults: auto-cancel on, clearable, and no content or delete intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public final class NotificationParams {
    public int notifyId;
    public Bitmap bigPicture;
    public String bigTitle;
    public String bigSummary;
    public int smallIconResId;
    public Bitmap largeIcon;
    public String ticker;
    public String contentInfo;
    public String normalTitle;
    public String normalSummary;

    public boolean autoCancel = true;
    public boolean noClear = false;
    public PendingIntent contentIntent = null;
    /**
     * Used by NotificationHelper as the delete intent, not as a tap action.
     */
    public PendingIntent actionIntent = null;

    @Override
    public String toString() {
        String baseStr = super.toString();
        // Outside debug builds, only Object's default string is returned. The debug form leaves
        // out noClear and actionIntent.
        if (AppContextHolder.DEBUG) {
            StringBuilder builder = new StringBuilder(baseStr);
            builder.append("{notifyId:").append(notifyId);
            builder.append(", bigPic:").append(bigPicture);
            builder.append(", bigTitle:").append(bigTitle);
            builder.append(", bigSummary:").append(bigSummary);
            builder.append(", smallIconResId:").append(smallIconResId);
            builder.append(", largeIcon:").append(largeIcon);
            builder.append(", ticker:").append(ticker);
            builder.append(", contentInfo:").append(contentInfo);
            builder.append(", normalTitle:").append(normalTitle);
            builder.append(", normalSummary:").append(normalSummary);
            builder.append(", isAutoCancel:").append(autoCancel);
            builder.append(", onClickintent:").append(contentIntent);
            builder.append("}");
            return builder.toString();
        }
        return baseStr;
    }
}
