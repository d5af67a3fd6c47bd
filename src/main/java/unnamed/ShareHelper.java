package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvoto.transfer.ui.activity.WebShareTypeChooserActivity;

public final class ShareHelper {

    /** Opens the choice of ways to share the app with a friend. */
    public static void shareApp(Context context) {
        Intent intent = new Intent(context, WebShareTypeChooserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
