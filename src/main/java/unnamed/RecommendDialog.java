/*
 * Builds a two-button dialog. Install opens the market page for one fixed package through
 * AppUtils.openMarket, and Continue hands control back through onContinueListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.swirl.fm.R;

/**
 * Offers the recommended video player before a video opens: Install opens its market page,
 * Continue opens the video as asked.
 */
public final class RecommendDialog extends AlertDialog {
    /**
     * Set by the caller before the dialog is shown. When it is null, Continue only closes the
     * dialog.
     */
    public OnContinueListener onContinueListener;

    public RecommendDialog(final FragmentActivity activity) {
        super(activity);
        setTitle(R.string.recommend_video_dialog_title);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.recommend_install), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openMarket(activity, "com.maxvideoplayer");
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.recommend_continue), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, the video is not opened.
                if (onContinueListener != null) {
                    onContinueListener.onContinue();
                }
            }
        });
    }

    public interface OnContinueListener {
        void onContinue();
    }
}
