package com.belvoto.transfer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.swirl.fm.R;

/** The turbo-transfer screen; for now only its title. */
public class TransferMainActivity extends BaseActivity {
    /** True when opened from inside the app (the drawer) rather than from outside. */
    boolean internal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        internal = getIntent().getBooleanExtra("internal", false);
        TextView title = new TextView(this);
        title.setText(R.string.turbo_transfer);
        setContentView(title);
    }

    /** Opens the screen from outside an activity stack, as when a finished transfer's history closes. */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TransferMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
