// Stand-in for the Wi-Fi transfer engine's session screen: without the engine there is no session, so launch opens nothing.
package com.belvoto.transfer.ui.activity;

import android.app.Activity;

public class TransferSessionActivity {

    /** Opens the transfer session screen over the activity. */
    public static void launch(Activity activity) {
    }
}
