package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.swirl.fm.R;

/**
 * The avatar choices: back to the letter avatar, a picture from the album, or a new photo. A choice
 * closes the dialog and is passed to the listener.
 */
public final class EditAccountDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onAvatarReset();

        void onPickFromAlbum();

        void onTakePhoto();
    }

    public Listener listener;

    public EditAccountDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_account);
        findViewById(R.id.tv_reset_avatar).setOnClickListener(this);
        findViewById(R.id.tv_choose_album).setOnClickListener(this);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_reset_avatar) {
            listener.onAvatarReset();
        } else if (id == R.id.tv_choose_album) {
            listener.onPickFromAlbum();
        } else if (id == R.id.tv_take_photo) {
            listener.onTakePhoto();
        }
    }
}
