// Stand-in for the guide-card SDK's resource ids: the ids of the guide card layout in the app's resources.
package com.saner;

public final class R {
    public static final class id {
        public static final int tv_title = com.swirl.fm.R.id.tv_title;
        public static final int tv_summary = com.swirl.fm.R.id.tv_summary;
        public static final int btn_action = com.swirl.fm.R.id.btn_action;
    }
}
