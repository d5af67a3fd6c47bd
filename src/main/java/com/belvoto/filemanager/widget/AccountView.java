package com.belvoto.filemanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swirl.fm.R;

import unnamed.DimenUtils;
import unnamed.UserPrefs;

/** The drawer header: the saved avatar and nickname, or the app icon and name. */
public class AccountView extends LinearLayout {

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Re-reads the saved nickname and avatar. */
    public void refresh() {
        Context context = getContext();
        String nickname = UserPrefs.getNickname(context);
        ((TextView) findViewById(R.id.nickname)).setText(TextUtils.isEmpty(nickname) ? context.getString(R.string.app_name_fm) : nickname);
        Bitmap avatar = loadAvatar(UserPrefs.getAvatarUrl(context), DimenUtils.dpToPx(context, 56.0f));
        ImageView avatarView = (ImageView) findViewById(R.id.avatar);
        if (avatar != null) {
            avatarView.setImageBitmap(avatar);
        } else {
            avatarView.setImageResource(R.drawable.ic_launcher);
        }
    }

    /** Decodes the avatar file scaled down to about size pixels; null when there is none. */
    private static Bitmap loadAvatar(String path, int size) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
