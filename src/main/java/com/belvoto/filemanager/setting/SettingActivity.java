/*
 * Hosts the settings screens in one fragment container under a title bar with a back button,
 * starting with SettingsFragment, which is not put on the back stack. showFragment replaces the
 * container content and records the change on the back stack when asked to, so both the back
 * button and system back pop a pushed fragment first and only finish the activity when nothing is
 * left to pop.
 */
package com.belvoto.filemanager.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.swirl.fm.R;
import com.belvoto.transfer.ui.activity.BaseActivity;
import com.belvoto.transfer.widget.CommonImageButton;

import unnamed.SettingsFragment;
import android.support.v4.app.FragmentTransaction;

public class SettingActivity extends BaseActivity{

    protected CommonImageButton backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        backButton = (CommonImageButton) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitleBarText);
        // The first fragment is not put on the back stack, so popping can never leave the
        // container empty.
        showFragment(new SettingsFragment(),false);
    }

    public final void showFragment(Fragment fragment,final boolean add2Back) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment);
        if (add2Back) {
            // The entry is named after the fragment's class name, so pushing the same class twice
            // gives two entries with the same name.
            ft.addToBackStack(fragment.getClass().getName());
        }
        ft.commit();
    }

    public final void setTitleText(String text){
        // A null or empty title is ignored, keeping the text already shown.
        if (!TextUtils.isEmpty(text)){
            titleView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FragmentManager fm = getSupportFragmentManager();
        // Any click, from any view, pops a pushed fragment first and stops there; only when
        // nothing was popped does an ivBack click finish the activity.
        if (fm.popBackStackImmediate()){
            return;
        }
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.popBackStackImmediate()){
            return;
        }
        super.onBackPressed();
        finish();
    }
}
