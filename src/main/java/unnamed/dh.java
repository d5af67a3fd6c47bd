package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Obfuscated names of the support library's NotificationCompat, kept as one-line bridges for
 * their callers.
 */
public final class dh {
    private dh() {
    }

    /** NotificationCompat.Builder on the app's channel; d is the content intent, g the large icon. */
    public static class d extends NotificationCompat.Builder {
        public PendingIntent d;
        public Bitmap g;

        public d(Context context) {
            super(context, StartupInit.CHANNEL_ID);
        }

        public d a(int smallIcon) {
            setSmallIcon(smallIcon);
            return this;
        }

        public d a(RemoteViews content) {
            setContent(content);
            return this;
        }

        public d a(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        public d a(String title) {
            setContentTitle(title);
            return this;
        }

        public d b(String text) {
            setContentText(text);
            return this;
        }

        public d c(String info) {
            setContentInfo(info);
            return this;
        }

        public d d(String ticker) {
            setTicker(ticker);
            return this;
        }

        public d a(b style) {
            setStyle(style.bigPicture(style.a));
            return this;
        }

        public d a(PendingIntent deleteIntent) {
            setDeleteIntent(deleteIntent);
            return this;
        }

        public d b(int color) {
            setColor(color);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            setContentIntent(d);
            if (g != null) {
                setLargeIcon(g);
            }
            return build();
        }
    }

    /** NotificationCompat.BigPictureStyle; a is the picture. */
    public static class b extends NotificationCompat.BigPictureStyle {
        public Bitmap a;

        public b a(String title) {
            setBigContentTitle(title);
            return this;
        }

        public b b(String summary) {
            setSummaryText(summary);
            return this;
        }
    }
}
