package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Base of the app's screens: keeps the list of open activities and receives view clicks. */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /** The activities created and not yet destroyed, oldest first. */
    public static final List<Activity> activities = new ArrayList<>();
    protected Context context;
    /** Whether the screen is in the foreground, and whether it is gone. */
    protected boolean resumed, destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        activities.remove(this);
        super.onDestroy();
    }

    /** Subclasses handle their views' clicks; the base does nothing. */
    @Override
    public void onClick(View v) {
    }
}
