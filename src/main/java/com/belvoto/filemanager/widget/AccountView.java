package com.belvoto.filemanager.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.swirl.fm.R;

import unnamed.DisplayOptions;
import unnamed.GlideImageLoader;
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
        ImageView avatarView = (ImageView) findViewById(R.id.avatar);
        // The app icon shows until the saved avatar is loaded through the app's image loader, and
        // when there is none.
        Glide.clear(avatarView);
        avatarView.setImageResource(R.drawable.ic_launcher);
        String avatar = UserPrefs.getAvatarUrl(context);
        if (!TextUtils.isEmpty(avatar)) {
            GlideImageLoader.getInstance(context).display(avatar, new DisplayOptions(), avatarView);
        }
    }
}
