package com.belvoto.transfer.ui.activity;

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
}
