// Stand-in for the smart-locker SDK's full-screen guide: there is no locker, so it closes at once.
package com.taldario.guide;

import android.app.Activity;
import android.os.Bundle;

public class LockerFullScreenGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
