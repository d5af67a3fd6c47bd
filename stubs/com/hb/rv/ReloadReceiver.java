// Stand-in for the HummingBird plugin SDK's reload receiver: no plugins are installed here, so a broadcast has nothing to reload.
package com.hb.rv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
