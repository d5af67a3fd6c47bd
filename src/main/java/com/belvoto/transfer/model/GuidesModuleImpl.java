package com.belvoto.transfer.model;

import android.content.Context;

import unnamed.SharedPrefs;

/**
 * Guide states kept across launches: whether the home screen's double-tab guide is still to be
 * shown (HomeFragment stores false once the user closes it).
 */
public final class GuidesModuleImpl {
    public static boolean homeDoubleTabGuide = true;

    private GuidesModuleImpl() {
    }

    public static void initData(Context context) {
        homeDoubleTabGuide = SharedPrefs.getBoolean(context, "home_dobule_tab_guide_state", true);
    }
}
