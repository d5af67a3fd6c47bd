/*
 * Checks that once the Robolectric test application is running, exactly one receiver answers the
 * plugin-installed broadcast sent to the app's own package, and that it is a ReloadReceiver.
 */
package com.meldelia;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.hb.rv.ReloadReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {

    @Test
    public void startInitialisesThePluginHostAndAnInstalledPluginReachesItsReloadReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast CS sends when plugins are installed: plugin name to version.
        Intent installed = new Intent("org.itkn.action.HBPI_INSTALLED").setPackage(app.getPackageName());
        // Asks the application's shadow for the registered receivers whose filters match this
        // intent, action and package both.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(installed);
        // Exactly one, so registering the receiver twice also fails here.
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof ReloadReceiver);
    }
}
