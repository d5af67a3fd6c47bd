package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.swirl.fm.R;

/** Intents that open other apps. */
public final class MimeHelper {

    /** Opens a mail draft for feedback; nothing happens without a mail app. */
    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.drawer_feedback_subject));
        start(activity, intent);
    }

    public static void openFacebookPage(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.drawer_facebook_page_url))));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Whether the path names a text file, by its extension (case ignored). */
    public static boolean isText(String path) {
        String mime = FileUtil.getMimeType(path.toLowerCase());
        return mime != null && mime.startsWith("text/");
    }
}
