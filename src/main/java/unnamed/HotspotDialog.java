package unnamed;

import android.app.Activity;
import android.view.View;

import com.swirl.fm.R;

/** Asks the user to switch the hotspot on, under the name the share goes by. */
public class HotspotDialog extends AlertDialogBuilder {
    /** Told of the user's choice. */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public Listener listener;

    public HotspotDialog(Activity activity, String name) {
        super(activity);
        setMessage(activity.getString(R.string.open_wifi_ap_dialog_content, name));
        setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }
}
