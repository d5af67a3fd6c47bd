package com.belvoto.filemanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvoto.transfer.ui.activity.WebViewActivity;

/**
 * The web page screen, opened by an Intent that the caller starts itself.
 */
public class SafeWebViewActivity extends WebViewActivity {

    /** Null when there is no URL to open. */
    public static Intent createIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return new Intent(context, SafeWebViewActivity.class).putExtra(EXTRA_URL, url);
    }
}
