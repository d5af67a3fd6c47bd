/*
 * Hosts a HistoryPickFragment in vContent behind a back button. When opened with a non-empty
 * "extra_history_ids", finish() scans BaseActivity.activities and starts TransferMainActivity if
 * no instance of exactly that class is open, so closing the history screen always leaves a main
 * screen behind.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.swirl.fm.R;

import unnamed.ClickGuard;
import unnamed.HistoryPickFragment;

public class HistoryActivity extends BaseActivity {

    /**
     * Set once in onCreate and read only by finish().
     */
    private boolean hasHistoryIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history);

        findViewById(R.id.ivBack).setOnClickListener(this);

        // A recreated screen gets its list back from the saved state, so it is added only once.
        if (savedInstanceState == null) {
            HistoryPickFragment fragment = new HistoryPickFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.vContent, fragment).commit();
        }
        Intent intent = getIntent();
        if (intent != null) {
            String ids = intent.getStringExtra("extra_history_ids");
            if (!TextUtils.isEmpty(ids)) {
                hasHistoryIds = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick() && v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (hasHistoryIds) {
            boolean containsMainActivity = false;

            for (final Activity activity : BaseActivity.activities) {
                // Exact class comparison, so a subclass of TransferMainActivity would not count as
                // present.
                if (activity.getClass() == TransferMainActivity.class) {
                    containsMainActivity = true;
                    break;
                }
            }

            if (!containsMainActivity) {
                // Started before super.finish(), so the main screen opens as this one closes.
                TransferMainActivity.start(this.context);
            }
        }
        super.finish();
    }
}
