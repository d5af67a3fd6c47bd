/*
 * Shows the page whose address comes in the extra, in one WebView that fills the screen and keeps
 * navigation inside it.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ActivityStarter;

/**
 * Shows a web page (such as the privacy policy) inside the app; links open in the same view
 * and Back goes back through its history.
 */
public class WebViewActivity extends Activity {
    protected static final String EXTRA_URL = "extra_url";

    private WebView webView;

    public static void open(Context context, String url) {
        ActivityStarter.start(context, new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // With a WebViewClient set, followed links load in this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without an address the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited in the view, then leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
