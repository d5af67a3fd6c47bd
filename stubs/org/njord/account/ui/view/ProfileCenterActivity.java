// Stand-in for the account SDK's profile center: no one is signed in, so it closes at once.
package org.njord.account.ui.view;

import android.app.Activity;
import android.os.Bundle;

public class ProfileCenterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
