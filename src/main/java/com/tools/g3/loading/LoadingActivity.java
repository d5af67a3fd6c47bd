/*
 * Shows a loading spinner and asks UnionAdLoader to show the campaign passed under
 * "UnionAdCampaign". It finishes at once if there is no intent or no campaign. The closed flag
 * makes the first exit path win: onStop cancels loading and finishes, and onFinished just
 * finishes, each only if nothing closed the screen first.
 */
package com.tools.g3.loading;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.tools.g3.R;
import com.tools.g3.widget.AVLoadingIndicatorView;

import unnamed.AdLoadingListener;
import unnamed.ResourceResolver;
import unnamed.UnionAdCampaign;
import unnamed.UnionAdLoader;

public class LoadingActivity extends Activity implements AdLoadingListener {

    /**
     * Set by whichever exit path runs first; later onStop or onFinished calls then do nothing.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);
        AVLoadingIndicatorView loadingView = findViewById(R.id.loading_view);
        Resources r = getResources();

        final ResourceResolver rs = ResourceResolver.get(this);
        // The color id is looked up by name through ResourceResolver's resources and package, then
        // read through this activity's Resources.
        int indicatorColorId = rs.resources.getIdentifier("indicator_color", "color", rs.packageName);
        loadingView.setIndicatorColor(r.getColor(indicatorColorId));
        Intent intent = getIntent();
        if (intent != null) {
            UnionAdCampaign campaign = (UnionAdCampaign) intent.getSerializableExtra("UnionAdCampaign");
            if (campaign != null) {
                UnionAdLoader.show(this, campaign, this);
            } else {
                closed = true;
                finish();
            }
        } else {
            closed = true;
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground before loading reports done cancels the loader and closes the
        // screen.
        if (!closed) {
            closed = true;
            UnionAdLoader.cancel(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onFinished() {
        // Skipped when onStop or the missing-campaign path already closed the screen.
        if (!closed) {
            closed = true;
            finish();
        }
    }
}
