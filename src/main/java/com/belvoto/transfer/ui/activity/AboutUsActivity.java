/*
 * Shows a screen whose whole content is one text view holding the about title; start opens it from
 * any activity.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.swirl.fm.R;

/** The about screen; for now only its title. */
public class AboutUsActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file is used; the text view is the content view itself.
        TextView title = new TextView(this);
        title.setText(R.string.drawer_about_us);
        setContentView(title);
    }
}
