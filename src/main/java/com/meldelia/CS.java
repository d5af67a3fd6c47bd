/*
 * Turns the update list in an incoming intent into one broadcast, sent only within this app's
 * package, whose bundle maps each plugin name kept by UpdateManager.filterUpdateList to its
 * version.
 */
package com.meldelia;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import unnamed.PluginInfo;
import unnamed.UpdateManager;

public class CS extends IntentService {
    public CS() {
        super("CS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            List<String> pis = UpdateManager.filterUpdateList(intent.getStringArrayListExtra("extra_update_list"));
            if (!pis.isEmpty()) {
                Intent i = new Intent("org.itkn.action.HBPI_INSTALLED");
                i.setPackage(getPackageName());
                Bundle extras = new Bundle();
                for (String pi : pis) {
                    PluginInfo info = new PluginInfo(pi);
                    // A later entry with the same name overwrites an earlier one, so only the last
                    // version for each name is kept.
                    extras.putInt(info.getName(), info.getVersion());
                }
                i.putExtra("org.itkn.extra.BUNDLE", extras);
                sendBroadcast(i);
            }
        }
    }
}
