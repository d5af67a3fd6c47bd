// Stand-in for the splash SDK's screen: shows no splash ad and hands straight on to the app's main screen.
package org.enceladus.splash.sdk;

import android.app.Activity;
import android.os.Bundle;

import unnamed.SplashRouter;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SplashRouter.listener != null) {
            SplashRouter.listener.openMain();
        }
        finish();
    }
}
