package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.swirl.fm.R;

/** Picks the files to send; for now only its title. */
public class PickTransferFileActivity extends BaseActivity {

    /** Opens the picker for sharing files over Web Share. */
    public static void startForWebShare(Activity activity) {
        activity.startActivity(new Intent(activity, PickTransferFileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.main_tab_Transfer);
        setContentView(title);
    }
}
