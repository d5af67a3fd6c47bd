/*
 * Runs after RecommendAdImageLoader and turns its result into a custom-layout notification for the
 * offer. It takes the icon and banner bitmaps from result indexes 0 and 1 and fills a RemoteViews
 * with the locale's title and text. It then attaches a PendingIntent that opens
 * RecommendedAdLinkActivity with either the gp_offer or the apk URL. After posting, it records the
 * show through AdShowRecorder. Any missing piece ends the method quietly, and every return path
 * first clears notifier.loading.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;

import common.ads.recommend.notification.RecommendedAdLinkActivity;

import java.util.List;
import java.util.Locale;

public final class RecommendAdShowContinuation implements Continuation {
	final RecommendAdNotifier notifier;
	final AdOffer offer;

	public RecommendAdShowContinuation(RecommendAdNotifier notifier, AdOffer offer) {
		this.notifier = notifier;
		this.offer = offer;
	}

	@Override
	public Object then(Task results) throws Exception {
		if (results != null && results.getResult() != null) {
			// Assumes the result is the list built by RecommendAdImageLoader.call, with the icon
			// task first and the banner task second.
			Task<Bitmap> taskIconImage = (Task<Bitmap>)((List)results.getResult()).get(0);
			Task<Bitmap> taskBannerImage = (Task<Bitmap>)((List)results.getResult()).get(1);

			if (taskIconImage == null || taskBannerImage == null) {
				notifier.loading = false;
				return null;
			}
			// A download that failed or was cancelled leaves a null result, so it also ends here
			// without a notification.
			Bitmap iconImage = taskIconImage.getResult();
			Bitmap bannerImage = taskBannerImage.getResult();
			if (offer == null || iconImage == null || bannerImage == null) {
				notifier.loading = false;
				return null;
			}
			Context context = TheApplication.appContext;
			Locale locale = Locale.getDefault();
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm == null) {
				notifier.loading = false;
				return null;
			}
			// A fixed id makes each new recommendation replace the previous one instead of
			// stacking.
			final int NOTIFY_ID = 234634;
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_recommended_ad_layout);

			String content = offer.getText(locale);
			String title = offer.getTitle(locale);
			// getTitle and getText return null when neither the locale nor "en" has an entry, so
			// the notification is skipped then.
			if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
				notifier.loading = false;
				return null;
			}

			rv.setTextViewText(R.id.notify_title, title);
			rv.setTextViewText(R.id.notify_content, content);
			rv.setImageViewBitmap(R.id.notify_icon_image, iconImage);
			rv.setImageViewBitmap(R.id.notifications, bannerImage);

			Intent intent = new Intent(context, RecommendedAdLinkActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			boolean isInstallAction = offer.isInstallAction();
			intent.putExtra("key_action", isInstallAction);
			// Action 0 sends the gp_offer link and any other action sends the apk URL; key_action
			// tells the activity which case applies.
			intent.putExtra("key_url", isInstallAction ? offer.gpOffer : offer.apkUrl);
			final int REQUEST_CODE = 0;
			// With a constant request code, FLAG_UPDATE_CURRENT updates the extras of any matching
			// pending intent instead of keeping the older URL.
			PendingIntent pi = PendingIntent.getActivity(context, REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

			final int ICON_RESOURCE_ID = R.drawable.ic_explorer;
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StartupInit.CHANNEL_ID).setSmallIcon(ICON_RESOURCE_ID).setContent(rv).setAutoCancel(true);
			builder.setContentIntent(pi);
			Notification notification = builder.setTicker(title).build();
			// Sound and vibration are cleared on the built notification. The priority field is set
			// only above API 15, the first level where it exists.
			notification.sound = null;
			notification.vibrate = null;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				notification.priority = Notification.PRIORITY_MAX;
			}
			nm.notify(NOTIFY_ID, notification);

			// Reached only after notify, so aborted attempts are never counted as shown.
			AdShowRecorder.recordShown(context, "sp_key_recommend_ad_today_shown_time", "sp_key_recommend_ad_last_shown_time");

			notifier.loading = false;
		} else {
			notifier.loading = false;
		}
		return null;
	}
}
